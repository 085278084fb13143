/*
 * Creates a new AudioRecord.Builder on each call, for the caller to configure and build.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.AudioRecord;

public final class AudioRecordBuilderFactory {

    public static AudioRecord.Builder createAudioRecordBuilder() {
        return new AudioRecord.Builder();
    }
}
