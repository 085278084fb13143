/*
 * Video encoder built on BaseEncoder. Its format comes from the VideoConfig. Once the codec is
 * configured, it creates an input Surface that callers draw raw frames into.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.Objects;

/**
 * Surface input {@link BaseEncoder}.
 */
class VideoEncoder extends BaseEncoder {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private Surface inputSurface;

    private VideoConfig config;

    VideoEncoder(VideoConfig config) {
        super(config.mediaConfig);
        this.config = config;
    }

    @Override
    protected MediaFormat createFormat() {
        return config.createFormat();
    }

    @Override
    protected void onCodecConfigured(MediaCodec codec) {
        // MediaCodec allows createInputSurface only between configure and start. Until this runs,
        // getInputSurface throws with the prepare message.
        inputSurface = codec.createInputSurface();
    }

    /**
     * Get input {@link Surface} for raw image.
     *
     * @return Surface to encode.
     */
    Surface getInputSurface() {
        Objects.requireNonNull(inputSurface, "doesn't prepare()");
        return inputSurface;
    }

    @Override
    public void release() {
        // Releases the surface before calling super.release() and clears the field, so a later
        // getInputSurface fails instead of returning a released surface.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.release();
    }
}
