/*
 * Audio encoder built on BaseEncoder. It hands the AudioConfig's media settings to the base class
 * and takes its MediaFormat from that config.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaFormat;

/**
 * Audio MediaCodec encoder.
 */
class AudioEncoder extends BaseEncoder {

    private final AudioConfig config;

    AudioEncoder(AudioConfig config) {
        super(config.mediaConfig);
        this.config = config;
    }

    @Override
    protected MediaFormat createFormat() {
        return config.createFormat();
    }
}
