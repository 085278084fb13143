package com.elrelin.screenrecorder.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.Objects;

/**
 * A MediaCodec encoder. prepare() creates the codec (by name when one is given, else by MIME
 * type), configures it with createFormat(), lets the subclass hook in and starts it; errors while
 * running are reported through the error listener.
 */
abstract class BaseEncoder implements Recorder {
    /** Which codec to create: a codec name may be null, then the MIME type picks one. */
    static final class MediaConfig {
        final String codecName;
        final String mimeType;

        MediaConfig(String codecName, String mimeType) {
            this.codecName = codecName;
            this.mimeType = mimeType;
        }
    }

    private final MediaConfig mediaConfig;
    private MediaCodec encoder;
    private ErrorListener errorListener;

    BaseEncoder(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    protected abstract MediaFormat createFormat();

    /** Called after configure and before start. */
    protected void onCodecConfigured(MediaCodec codec) {
    }

    @Override
    public void prepare() throws IOException {
        if (encoder != null) {
            throw new IllegalStateException("prepared encoder");
        }
        MediaFormat format = createFormat();
        encoder = mediaConfig.codecName != null
                ? MediaCodec.createByCodecName(mediaConfig.codecName)
                : MediaCodec.createEncoderByType(mediaConfig.mimeType);
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            onCodecConfigured(encoder);
            encoder.start();
        } catch (RuntimeException e) {
            release();
            throw new IOException("Cannot start encoder " + format, e);
        }
    }

    final MediaCodec getEncoder() {
        return Objects.requireNonNull(encoder, "doesn't prepare()");
    }

    /** Reports a failure of this encoder to the listener. */
    final void notifyError(Exception exception) {
        if (errorListener != null) {
            errorListener.onError(this, exception);
        }
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void stop() {
        if (encoder != null) {
            encoder.stop();
        }
    }

    @Override
    public void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }
}
