/*
 * Holds the audio encoder's settings and turns them into an AAC-LC MediaFormat. Its mediaConfig
 * has no codec name, so BaseEncoder.prepare creates the encoder by MIME type.
 */
package com.elrelin.screenrecorder.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * What the audio encoder records: 16-bit PCM at the sample rate and channel count given, as AAC.
 */
public class AudioConfig {
    final int sampleRate;
    final int channelCount;
    final int bitrate;
    final BaseEncoder.MediaConfig mediaConfig;

    public AudioConfig(int sampleRate, int channelCount, int bitrate) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
        this.mediaConfig = new BaseEncoder.MediaConfig(null, MediaFormat.MIMETYPE_AUDIO_AAC);
    }

    MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        // Asks for input buffers of up to 16384 bytes; ScreenRecorder.feedAudio sizes each PCM
        // read by the capacity of the buffer it gets.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        return format;
    }
}
