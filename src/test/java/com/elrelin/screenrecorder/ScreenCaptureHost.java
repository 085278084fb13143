package com.elrelin.screenrecorder;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.media.projection.MediaProjectionManager;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's screen capture, which Robolectric lacks: after consent the system hands the app a
 * MediaProjection whose virtual display draws the screen into the Surface the app gives it. This
 * stand-in keeps that Surface, and can stand in for the image readers that turn the screen's
 * frames into images, so that a test can deliver frames.
 */
public final class ScreenCaptureHost implements AutoCloseable {
    public volatile Surface surface;
    public final MediaProjection projection = mock(MediaProjection.class);
    public volatile MediaProjection.Callback callback;
    /** The system refuses the capture, as Android 14 does for a consent that was used before. */
    public volatile boolean refuseDisplay;

    public ScreenCaptureHost() {
        doAnswer(call -> callback = call.getArgument(0)).when(projection).registerCallback(any(), any());
        when(projection.createVirtualDisplay(anyString(), anyInt(), anyInt(), anyInt(), anyInt(), any(), any(), any()))
                .thenAnswer(call -> {
                    if (refuseDisplay) {
                        throw new SecurityException("The consent has been used before");
                    }
                    if (callback == null) {
                        // Android 14 refuses capture before a callback is registered
                        throw new IllegalStateException("Must register a callback before starting capture");
                    }
                    surface = call.getArgument(5);
                    return mock(VirtualDisplay.class);
                });
        MediaProjectionManager manager = mock(MediaProjectionManager.class);
        when(manager.createScreenCaptureIntent()).thenReturn(new Intent("host.intent.action.SCREEN_CAPTURE_CONSENT"));
        when(manager.getMediaProjection(eq(Activity.RESULT_OK), any())).thenReturn(projection);
        ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        context.setSystemService(Context.MEDIA_PROJECTION_SERVICE, manager);
    }

    /**
     * The device's image readers, as a Robolectric shadow (give it in @Config(shadows)): each frame
     * that a test delivers reaches the reader that listens, on whatever thread made it.
     */
    @Implements(ImageReader.class)
    public static class HostImageReader extends ShadowImageReader {
        @RealObject
        private ImageReader realReader;

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            if (listener != null) {
                reader = realReader;
            }
            ScreenCaptureHost.listener = listener;
        }

        @Implementation
        protected Image acquireLatestImage() {
            return frame(realReader.getWidth(), realReader.getHeight());
        }
    }

    /**
     * The device's video encoders, as a Robolectric shadow (give it in @Config(shadows)): the
     * input surface that the virtual display draws into turns each delivered frame into one input
     * buffer of the codec, as the hardware does.
     */
    @Implements(MediaCodec.class)
    public static class HostMediaCodec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec realCodec;

        @Implementation
        protected Surface createInputSurface() {
            surfaceCodec = realCodec;
            return new Surface(new SurfaceTexture(false));
        }

        @Implementation
        @Override
        protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
            if (realCodec != surfaceCodec && firstAudioTimeUs < 0) {
                firstAudioTimeUs = presentationTimeUs;
            }
            super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }

        @Implementation
        @Override
        protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            if (encoderFails) {
                throw new IllegalStateException("encoder failed");
            }
            return super.native_dequeueOutputBuffer(info, timeoutUs);
        }
    }

    /** The time stamp of the first audio samples that the app gave an encoder, or -1. */
    public static volatile long firstAudioTimeUs = -1;

    /** From now on the device's encoders fail. */
    public static volatile boolean encoderFails;

    private static volatile MediaCodec surfaceCodec;
    /** The format the video encoder was configured with. */
    public static volatile MediaFormat videoFormat;

    /** Registers the device's AVC and AAC encoders, which copy their input to their output. */
    public static void installEncoders() {
        firstAudioTimeUs = -1;
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        videoFormat = format;
                    }
                }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> out.put(in)));
    }

    /** The screen changes: the encoder's input surface hands the codec one frame, stamped on System.nanoTime()'s clock. */
    public static boolean deliverVideoFrame() {
        long presentationTimeUs = System.nanoTime() / 1000;
        MediaCodec codec = surfaceCodec;
        if (codec == null) {
            return false;
        }
        int index = codec.dequeueInputBuffer(10_000);
        if (index < 0) {
            return false;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        input.put(new byte[]{0, 0, 0, 1, 0x65});
        codec.queueInputBuffer(index, 0, 5, presentationTimeUs, 0);
        return true;
    }

    private static volatile ImageReader reader;
    private static volatile ImageReader.OnImageAvailableListener listener;
    private static volatile int frameColor;

    /** The screen shows one colour: the reader that listens now gets that frame. */
    public boolean deliverFrame(int argb) {
        ImageReader.OnImageAvailableListener current = listener;
        if (current == null) {
            return false;
        }
        frameColor = argb;
        current.onImageAvailable(reader);
        return true;
    }

    private static Image frame(int frameWidth, int frameHeight) {
        ByteBuffer pixels = ByteBuffer.allocate(frameWidth * frameHeight * 4);
        for (int i = 0; i < frameWidth * frameHeight; i++) {
            pixels.put((byte) Color.red(frameColor)).put((byte) Color.green(frameColor))
                    .put((byte) Color.blue(frameColor)).put((byte) Color.alpha(frameColor));
        }
        pixels.rewind();
        Image.Plane plane = mock(Image.Plane.class);
        when(plane.getBuffer()).thenReturn(pixels);
        when(plane.getPixelStride()).thenReturn(4);
        when(plane.getRowStride()).thenReturn(frameWidth * 4);
        Image image = mock(Image.class);
        when(image.getPlanes()).thenReturn(new Image.Plane[]{plane});
        return image;
    }

    @Override
    public void close() {
        reader = null;
        listener = null;
        surfaceCodec = null;
        videoFormat = null;
        encoderFails = false;
    }
}
