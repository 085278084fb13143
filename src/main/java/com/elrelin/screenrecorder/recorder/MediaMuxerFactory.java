/*
 * Wraps the MediaMuxer constructor, writing to an already open file descriptor in the given output
 * format; any IOException it throws reaches the caller.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaMuxerFactory {

    public static MediaMuxer createMediaMuxer(FileDescriptor fileDescriptor, int format) throws IOException {
        return new MediaMuxer(fileDescriptor, format);
    }
}
