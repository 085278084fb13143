/*
 * Holds the video encoder's settings and turns them into an AVC MediaFormat fed from a surface.
 * Its mediaConfig tells BaseEncoder.prepare which codec to create. The public getters expose the
 * settings.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * What the video encoder records: size, bitrate and frame rate, as H.264 from a surface.
 */
public class VideoConfig {
    /**
     * One key frame per second; at 30 fps that is about every 30th frame.
     */
    private static final int I_FRAME_INTERVAL_SECONDS = 1;
    final int width;
    final int height;
    final int bitrate;
    final int frameRate;
    final BaseEncoder.MediaConfig mediaConfig;

    /** codecName may be null: the device's AVC encoder is then used. */
    public VideoConfig(int width, int height, int bitrate, int frameRate, String codecName) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        // With a null name BaseEncoder.prepare creates the encoder by the AVC MIME type.
        this.mediaConfig = new BaseEncoder.MediaConfig(codecName, MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Declares that input comes from a Surface rather than from byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SECONDS);
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
