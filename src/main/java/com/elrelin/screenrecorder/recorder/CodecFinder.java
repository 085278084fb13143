/*
 * Lists the device's encoders that accept one MIME type. It scans every codec in MediaCodecList
 * and skips decoders, then hands the matches to the callback synchronously, on the calling thread,
 * before findEncoders returns.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's encoders for a MIME type, from MediaCodecList.
 */
public final class CodecFinder {
    public interface Callback {
        void onResult(MediaCodecInfo[] encoders);
    }

    private CodecFinder() {
    }

    public static void findEncoders(String mimeType, Callback callback) {
        List<MediaCodecInfo> encoders = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // Types are compared ignoring case, and the break adds each codec at most once
                // even if it lists the type twice.
                if (type.equalsIgnoreCase(mimeType)) {
                    encoders.add(info);
                    break;
                }
            }
        }
        // With no match the callback still runs, with an empty array.
        callback.onResult(encoders.toArray(new MediaCodecInfo[0]));
    }
}
