/*
 * Runs a whole recording on one worker thread. record() prepares the video encoder, points a
 * virtual display at its input surface, and prepares the audio side. It then loops: feed PCM,
 * drain both encoders into the muxer, report the elapsed time. stop(), pause() and the encoders'
 * error listener only set volatile flags that the loop reads. After the loop it signals end of
 * stream, drains to the end, and always calls release() and then onStop. The muxer starts only
 * once every expected track has been added, and samples before that are dropped.
 */
package com.elrelin.screenrecorder.recorder;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.elrelin.screenrecorder.ui.settings.AudioSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the screen: a VirtualDisplay of the MediaProjection draws into the video encoder's
 * input surface; the chosen audio (microphone, system playback, or both mixed) is read with
 * AudioRecord into the audio encoder; a MediaMuxer writes both tracks. The work runs on its own
 * thread between start() and stop(); pause() drops what is encoded meanwhile and the paused time
 * is cut out of the timestamps.
 */
public class ScreenRecorder {
    public interface Callback {
        void onStart();

        /** The recorded time so far, paused time excluded. */
        void onRecording(long elapsedMillis);

        /** Called once at the end: error is null after a clean stop. */
        void onStop(Throwable error);
    }

    /**
     * Each dequeue waits up to 10 ms, so a final drain of 100 tries can wait about one second in
     * all on empty polls.
     */
    private static final long TIMEOUT_US = 10_000L;
    private final VideoConfig videoConfig;
    private final VideoEncoder videoEncoder;
    private final AudioEncoder audioEncoder;
    private final AudioConfig audioConfig;
    private final AudioSource audioSource;
    private final MediaProjection projection;
    private final int densityDpi;
    private final MediaMuxer muxer;
    private final Callback callback;
    private final List<AudioRecord> audioRecords = new ArrayList<>();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Written by stop(), the projection callback on the main thread and the encoders' error
     * listener; read by the worker loop.
     */
    private volatile boolean stopRequested;
    private volatile boolean paused;
    /**
     * Both are in nowUs microseconds: the start of the current pause, and the sum of all finished
     * pauses.
     */
    private long pauseStartedUs;
    private long pausedTotalUs;
    /**
     * Counts PCM frames (samples per channel) queued so far; feedAudio derives audio timestamps
     * from it.
     */
    private long audioFramesRead;
    /**
     * Stays -1 until record() has prepared everything; audio timestamps and elapsed time count
     * from it.
     */
    private long startUs = -1;
    /**
     * Muxer track indices stay -1 until addTrack receives each encoder's output format.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private volatile Exception encoderError;
    private VirtualDisplay virtualDisplay;
    private Thread worker;

    public ScreenRecorder(VideoConfig video, AudioConfig audio, AudioSource audioSource,
                          MediaProjection projection, int densityDpi, MediaMuxer muxer, Callback callback) {
        this.videoConfig = video;
        this.videoEncoder = new VideoEncoder(video);
        // Audio is left out when there is no audio config or the source is NONE; audioEncoder is
        // then null and every audio step below is skipped.
        boolean withAudio = audio != null && audioSource != AudioSource.NONE;
        this.audioEncoder = withAudio ? new AudioEncoder(audio) : null;
        this.audioConfig = audio;
        this.audioSource = withAudio ? audioSource : AudioSource.NONE;
        this.projection = projection;
        this.densityDpi = densityDpi;
        this.muxer = muxer;
        this.callback = callback;
        // One listener for both encoders: it keeps the exception and ends the loop, and record()
        // then throws it so onStop reports it.
        Recorder.ErrorListener errors = (recorder, exception) -> {
            encoderError = exception;
            stopRequested = true;
        };
        videoEncoder.setErrorListener(errors);
        if (audioEncoder != null) {
            audioEncoder.setErrorListener(errors);
        }
    }

    /**
     * The thread is created here, so join() before start() returns at once.
     */
    public void start() {
        // Android 14 refuses a virtual display before a callback is registered; the system's
        // "stop sharing" then ends the recording as the Stop action does.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stop();
            }
        }, new Handler(Looper.getMainLooper()));
        worker = new Thread(this::record, "ScreenRecorder");
        worker.start();
    }

    /**
     * Only the first pause call records a start time; repeated calls leave it unchanged.
     */
    public void pause() {
        if (!paused) {
            pauseStartedUs = nowUs();
            paused = true;
        }
    }

    /**
     * Adds the finished pause to the total; e.g. paused at 5,000,000 us and resumed at 7,000,000
     * us adds 2,000,000 us.
     */
    public void resume() {
        if (paused) {
            pausedTotalUs += nowUs() - pauseStartedUs;
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Asks the recording to end; onStop follows once the file is complete. */
    public void stop() {
        stopRequested = true;
    }

    /** Waits for the recording thread to end. */
    public void join(long millis) throws InterruptedException {
        if (worker != null) {
            worker.join(millis);
        }
    }

    /** The clock of the encoder's input surface, which stamps the video frames. */
    private static long nowUs() {
        return System.nanoTime() / 1000;
    }

    /**
     * The video encoder must be prepared before the display is created, because the display draws
     * into that encoder's input surface.
     */
    private void record() {
        Throwable error = null;
        try {
            videoEncoder.prepare();
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder-display",
                    videoConfig.width, videoConfig.height, densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, videoEncoder.getInputSurface(), null, null);
            if (audioEncoder != null) {
                audioEncoder.prepare();
                startAudio();
            }
            // Taken only after all setup, so preparation time is not counted as recorded time.
            startUs = nowUs();
            callback.onStart();
            // Feeds audio before the drains, so each pass hands the audio encoder fresh input
            // before collecting what it has output.
            while (!stopRequested) {
                if (audioEncoder != null) {
                    feedAudio(false);
                }
                drain(videoEncoder, false);
                if (audioEncoder != null) {
                    drain(audioEncoder, false);
                }
                long now = nowUs();
                // Counts an ongoing pause too; e.g. 10 s since start, 2 s of finished pauses and 1
                // s into a pause gives 7000 ms.
                long pausedUs = pausedTotalUs + (paused ? now - pauseStartedUs : 0);
                callback.onRecording((now - startUs - pausedUs) / 1000);
            }
            // An error from the listener skips the end-of-stream steps and goes straight to
            // release.
            if (encoderError != null) {
                throw encoderError;
            }
            // Surface input ends through signalEndOfInputStream rather than a flagged input
            // buffer; then the drain runs until the end flag or its bound.
            videoEncoder.getEncoder().signalEndOfInputStream();
            drain(videoEncoder, true);
            if (audioEncoder != null) {
                // Queues an empty buffer flagged as end of stream. If no input buffer frees within
                // the timeout, no flag is queued and the drain stops at its bound.
                feedAudio(true);
                drain(audioEncoder, true);
            }
        } catch (Exception e) {
            error = e;
        } finally {
            // release runs on success and failure alike; a muxer stop failure replaces the error
            // only when there was none.
            error = release(error);
            callback.onStop(error);
        }
    }

    @SuppressLint("MissingPermission")
    private void startAudio() {
        // A channel count of 2 records stereo; any other count records mono.
        int channelMask = audioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(audioConfig.sampleRate).setChannelMask(channelMask).build();
        // At least 4096 bytes, then doubled; e.g. a minimum of 3584 gives 8192 and a minimum of
        // 7104 gives 14208.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(audioConfig.sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT), 4096) * 2;
        // Playback capture needs Android 10; on older versions the system source adds no record
        // here.
        boolean system = audioSource == AudioSource.SYSTEM_AUDIO || audioSource == AudioSource.SYSTEM_AND_MIC;
        if (system && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            audioRecords.add(AudioRecordBuilderFactory.createAudioRecordBuilder().setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setAudioPlaybackCaptureConfig(PlaybackCaptureFactory.createPlaybackCaptureBuilder(projection)
                            .addMatchingUsage(android.media.AudioAttributes.USAGE_MEDIA)
                            .addMatchingUsage(android.media.AudioAttributes.USAGE_GAME)
                            .addMatchingUsage(android.media.AudioAttributes.USAGE_UNKNOWN).build())
                    .build());
        }
        // The microphone is added when the source uses it, and also as a fallback when no playback
        // record was added, so system audio below Android 10 records the microphone.
        if (audioSource.usesMicrophone() || audioRecords.isEmpty()) {
            audioRecords.add(AudioRecordBuilderFactory.createAudioRecordBuilder().setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize).setAudioSource(MediaRecorder.AudioSource.MIC).build());
        }
        for (AudioRecord record : audioRecords) {
            record.startRecording();
        }
    }

    /** Reads one buffer of PCM (each source mixed in) into the audio encoder. */
    private void feedAudio(boolean endOfStream) {
        MediaCodec codec = audioEncoder.getEncoder();
        // With no input buffer free within the timeout nothing is read this pass; the PCM waits in
        // the AudioRecord buffers for the next one.
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        // Rounds the capacity down to an even byte count so it holds whole 16-bit samples; e.g.
        // 16385 bytes gives 16384, or 8192 samples.
        int capacity = input.capacity() & ~1;
        // A new array starts at zero, so the first source's samples are summed onto silence.
        short[] mixed = new short[capacity / 2];
        short[] part = new short[mixed.length];
        int samples = 0;
        for (AudioRecord record : audioRecords) {
            // At end of stream nothing is read and an empty buffer is queued; a negative read
            // result skips the mixing loop.
            int read = endOfStream ? 0 : record.read(part, 0, part.length);
            for (int i = 0; i < read; i++) {
                // Sums the sources and clamps to the 16-bit range; e.g. 30000 + 10000 becomes
                // 32767.
                mixed[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed[i] + part[i]));
            }
            // The longest read sets the size; a shorter source leaves its tail as the other
            // source's samples alone, and negative reads count as zero.
            samples = Math.max(samples, Math.max(read, 0));
        }
        // clear() resets position to 0 and limit to capacity, so the put starts at the beginning
        // of the buffer.
        input.clear();
        input.asShortBuffer().put(mixed, 0, samples);
        // Timestamps come from the frames queued, not the clock; e.g. at 44100 Hz, 88200 frames
        // give startUs + 2,000,000 us. Audio is still read while paused, so these advance through
        // a pause as video's do, and writeSample subtracts the same pause total.
        long ptsUs = startUs + audioFramesRead * 1_000_000L / audioConfig.sampleRate;
        // Frames are samples divided by channels; in mono one sample is one frame.
        audioFramesRead += samples / audioConfig.channelCount;
        // Size is in bytes, two per 16-bit sample.
        codec.queueInputBuffer(index, 0, samples * 2, ptsUs,
                endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    /**
     * Writes what the encoder has ready to the muxer; with untilEnd, until its end of stream (or a
     * bound). A codec failure is reported through the encoder's error listener.
     */
    private void drain(BaseEncoder encoder, boolean untilEnd) {
        try {
            MediaCodec codec = encoder.getEncoder();
            // A routine drain tries up to 10 times; a final drain up to 100.
            for (int tries = 0; tries < (untilEnd ? 100 : 10); tries++) {
                int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                // The format change comes before the first output buffer and gives the muxer its
                // track.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    addTrack(encoder, codec.getOutputFormat());
                } else if (index >= 0) {
                    // The end flag is read before the buffer is released.
                    boolean end = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    writeSample(encoder, codec.getOutputBuffer(index));
                    codec.releaseOutputBuffer(index, false);
                    if (end) {
                        return;
                    }
                } else if (!untilEnd) {
                    return;
                }
            }
        } catch (IllegalStateException e) {
            encoder.notifyError(e);
        }
    }

    private void addTrack(BaseEncoder encoder, MediaFormat format) {
        // A started MediaMuxer takes no new tracks, so a later format change is ignored.
        if (muxerStarted) {
            return;
        }
        if (encoder == videoEncoder) {
            videoTrack = muxer.addTrack(format);
        } else {
            audioTrack = muxer.addTrack(format);
        }
        // The muxer starts only once video and, when audio is recorded, audio both have tracks;
        // until then writeSample drops every sample.
        if (videoTrack >= 0 && (audioEncoder == null || audioTrack >= 0)) {
            muxer.start();
            muxerStarted = true;
        }
    }

    private void writeSample(BaseEncoder encoder, ByteBuffer data) {
        boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // Drops samples before the muxer starts, codec config buffers (the track format already
        // carries them), empty buffers, and anything drained while paused.
        if (!muxerStarted || config || bufferInfo.size == 0 || paused) {
            return;
        }
        // Shifts out the paused time and clamps at zero; e.g. 12,000,000 us with 3,000,000 us
        // paused becomes 9,000,000 us.
        bufferInfo.presentationTimeUs = Math.max(0, bufferInfo.presentationTimeUs - pausedTotalUs);
        // Limits the buffer to this sample's bytes before handing it to the muxer.
        data.position(bufferInfo.offset);
        data.limit(bufferInfo.offset + bufferInfo.size);
        muxer.writeSampleData(encoder == videoEncoder ? videoTrack : audioTrack, data, bufferInfo);
    }

    private Throwable release(Throwable error) {
        // The display is released first, so nothing more is drawn into the encoder surface while
        // it is stopped.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        for (AudioRecord record : audioRecords) {
            record.stop();
            record.release();
        }
        for (BaseEncoder encoder : new BaseEncoder[]{videoEncoder, audioEncoder}) {
            if (encoder == null) {
                continue;
            }
            // stop() throws if the encoder never started; release must still run.
            try {
                encoder.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            encoder.release();
        }
        try {
            // stop() is only valid on a started muxer; its failure becomes the reported error only
            // if there was none before.
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            error = error == null ? e : error;
        }
        muxer.release();
        // Ending the projection also runs the callback registered in start(), whose stop() only
        // sets the flag again.
        projection.stop();
        return error;
    }
}
