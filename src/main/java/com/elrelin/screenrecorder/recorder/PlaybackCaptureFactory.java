/*
 * Returns a new AudioPlaybackCaptureConfiguration.Builder bound to the given MediaProjection,
 * which the caller then configures with capture filters and builds.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public final class PlaybackCaptureFactory {

    public static AudioPlaybackCaptureConfiguration.Builder createPlaybackCaptureBuilder(MediaProjection mediaProjection) {
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }
}
