/*
 * Runs one recording per service life. onStartCommand enters the foreground, then builds and
 * starts a ScreenRecorder unless one is already running, so repeated start commands do not start a
 * second recording. ScreenRecorder calls its callbacks from its worker thread; each is posted to
 * the main thread, where finishRecording publishes or deletes the output, clears recorder and
 * stops the service. The recorder field is non-null only while a recording runs, and the control
 * receiver acts only then.
 */
package com.elrelin.screenrecorder.ui.record;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.recorder.AudioConfig;
import com.elrelin.screenrecorder.recorder.MediaMuxerFactory;
import com.elrelin.screenrecorder.recorder.RecorderNotification;
import com.elrelin.screenrecorder.recorder.ScreenRecorder;
import com.elrelin.screenrecorder.recorder.VideoConfig;
import com.elrelin.screenrecorder.ui.main.MainService;
import com.elrelin.screenrecorder.ui.main.RecordNotificationHelper;
import com.elrelin.screenrecorder.ui.screenshot.ScreenCaptureHolder;
import com.elrelin.screenrecorder.ui.settings.AudioSource;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.MediaFileUtils;
import com.elrelin.screenrecorder.util.RecorderUtils;

import app.constants.RecorderConstants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen in the foreground with the capture consent from ScreenCaptureHolder and the
 * saved resolution, quality, fps, orientation and audio source. It tells MainService and the
 * bubble when recording starts, stops and how long it runs, follows their pause, resume and stop
 * broadcasts (and the recording notification's stop action), and on stop opens
 * RecordResultActivity with the saved video.
 */
public class RecordService extends Service implements ScreenRecorder.Callback {
    /**
     * The audio runs at 44.1 kHz, 128 kbit/s, and mono (see createRecorder).
     */
    private static final int AUDIO_SAMPLE_RATE = 44100;
    private static final int AUDIO_BITRATE = 128_000;

    /**
     * Moves work from the recorder's worker thread to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecorderNotification notification;
    private ScreenRecorder recorder;
    /**
     * The output target: a MediaStore Uri with an open descriptor on Android 10 and later, or a
     * File below it; the other stays null.
     */
    private ParcelFileDescriptor outputDescriptor;
    private Uri outputUri;
    private File outputFile;
    /**
     * The last whole second reported; -1 makes the first tick, at second 0, report. Only the
     * recorder's worker thread uses it.
     */
    private long lastTimeBroadcast = -1;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a recording or after finishRecording are ignored.
            if (recorder == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case RecorderNotification.ACTION_STOP:
                // The notification's stop action and the helper's stop action both end the
                // recording.
                case RecordNotificationHelper.ACTION_STOP_RECORD:
                    recorder.stop();
                    break;
                case RecordNotificationHelper.ACTION_PAUSE_RECORD:
                    recorder.pause();
                    break;
                case RecordNotificationHelper.ACTION_RESUME_RECORD:
                    recorder.resume();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new RecorderNotification(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RecorderNotification.ACTION_STOP);
        filter.addAction(RecordNotificationHelper.ACTION_STOP_RECORD);
        filter.addAction(RecordNotificationHelper.ACTION_PAUSE_RECORD);
        filter.addAction(RecordNotificationHelper.ACTION_RESUME_RECORD);
        // RECEIVER_NOT_EXPORTED takes broadcasts only from this app and the system; the app's own
        // sends set its package.
        ContextCompat.registerReceiver(this, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground promptly, so
        // this runs on every start command, even when a recording already runs.
        RecordNotificationHelper helper = RecordNotificationHelper.getInstance(getApplicationContext());
        AudioSource audioSource = savedAudioSource();
        // From Android 11, microphone capture needs the microphone service type as well as media
        // projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && audioSource.usesMicrophone()) {
            // Without the microphone type a foreground service records silence from Android 11.
            startForeground(helper.getNotificationId(), helper.buildRecordingNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(helper.getNotificationId(), helper.buildRecordingNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(helper.getNotificationId(), helper.buildRecordingNotification());
        }
        // A recording already runs; this command only refreshed the foreground notification.
        if (recorder != null) {
            return START_NOT_STICKY;
        }
        try {
            recorder = createRecorder(audioSource);
            recorder.start();
        } catch (Exception e) {
            recorder = null;
            onStop(e);
        }
        return START_NOT_STICKY;
    }

    private ScreenRecorder createRecorder(AudioSource audioSource) throws IOException {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The result code and intent come from the consent flow; without the intent there is no
        // projection.
        Intent consent = ScreenCaptureHolder.INSTANCE.getProjectionIntent();
        MediaProjection projection = consent == null ? null
                : manager.getMediaProjection(ScreenCaptureHolder.INSTANCE.getResultCode(), consent);
        if (projection == null) {
            throw new IllegalStateException("No screen capture consent");
        }
        // The pair's first value goes in as width and its second as height.
        Pair<Integer, Integer> size = RecorderUtils.getRecordSize(RecorderUtils.getSavedResolution().getHeight());
        VideoConfig video = new VideoConfig(size.first, size.second, RecorderUtils.getSavedQuality().getBitrate(),
                RecorderUtils.getSavedFrameRate().getFps(), null);
        // One channel, so startAudio records mono.
        AudioConfig audio = new AudioConfig(AUDIO_SAMPLE_RATE, 1, AUDIO_BITRATE);
        return new ScreenRecorder(video, audio, audioSource, projection,
                getResources().getDisplayMetrics().densityDpi, createMuxer(), this);
    }

    /**
     * Maps the stored setting to its enum; a value that matches none means NONE, which records no
     * audio.
     */
    private static AudioSource savedAudioSource() {
        for (AudioSource source : AudioSource.values()) {
            if (source.getValue() == AppSettings.getAudio()) {
                return source;
            }
        }
        return AudioSource.NONE;
    }

    /** The MP4 goes to Movies/VideoRecorder: through MediaStore on Q and later, else to a file. */
    private MediaMuxer createMuxer() throws IOException {
        String name = "ScreenVideo_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + "VideoRecorder");
            // IS_PENDING 1 keeps the entry hidden from other apps until finishRecording clears it.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            outputUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (outputUri == null) {
                throw new IOException("MediaStore refused " + name);
            }
            // The descriptor stays open while the muxer writes, and finishRecording closes it.
            outputDescriptor = getContentResolver().openFileDescriptor(outputUri, "rw");
            return MediaMuxerFactory.createMediaMuxer(outputDescriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        // Below Android 10 the muxer writes to a plain file path.
        outputFile = MediaFileUtils.createVideoFile();
        return new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    public void onStart() {
        // Tells MainService that recording has begun.
        mainHandler.post(() -> sendBroadcast(new Intent(MainService.START_RECORD_ACTION).setPackage(getPackageName())));
    }

    @Override
    public void onRecording(long elapsedMillis) {
        // Reports once per whole second; e.g. 1999 ms gives 1 and is skipped if 1 was last sent,
        // while 2001 ms gives 2 and is sent.
        long seconds = elapsedMillis / 1000;
        if (seconds == lastTimeBroadcast) {
            return;
        }
        lastTimeBroadcast = seconds;
        // The main thread updates the notification and broadcasts the time with the exact
        // milliseconds.
        mainHandler.post(() -> {
            notification.updateElapsedTime(elapsedMillis);
            sendBroadcast(new Intent(RecordNotificationHelper.ACTION_UPDATE_TIME).setPackage(getPackageName())
                    .putExtra(RecordNotificationHelper.ACTION_RECORDING_TIME, elapsedMillis));
        });
    }

    @Override
    public void onStop(Throwable error) {
        // Runs on the worker thread, or on the main thread when startup failed; posting keeps
        // every field change on the main thread.
        mainHandler.post(() -> finishRecording(error));
    }

    private void finishRecording(Throwable error) {
        try {
            // The descriptor is closed before the entry is published.
            if (outputDescriptor != null) {
                outputDescriptor.close();
            }
        } catch (IOException ignored) {
            // the muxer has written and closed the file already
        }
        String path = null;
        if (outputUri != null) {
            // On success the pending flag is cleared and the Uri becomes the path; on failure the
            // entry is deleted.
            if (error == null) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Video.Media.IS_PENDING, 0);
                getContentResolver().update(outputUri, done, null, null);
                path = outputUri.toString();
            } else {
                getContentResolver().delete(outputUri, null, null);
            }
        } else if (outputFile != null) {
            if (error == null) {
                MediaFileUtils.scanMediaFile(this, outputFile.getPath());
                path = outputFile.getPath();
            } else {
                outputFile.delete();
            }
        }
        notification.dismiss();
        // With recorder null, the stop broadcast below, which this service's own receiver also
        // gets, is ignored here.
        recorder = null;
        sendBroadcast(new Intent(RecordNotificationHelper.ACTION_STOP_RECORD).setPackage(getPackageName()));
        // No path means failure, including the case where no output was created.
        if (path != null) {
            startActivity(new Intent(this, RecordResultActivity.class).putExtra(RecorderConstants.pathKey, path)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(this, R.string.record_failed, Toast.LENGTH_SHORT).show();
        }
        // Leaves the foreground and removes its notification, then ends the service.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Only asks the recording to end; it does not wait for the worker thread.
        if (recorder != null) {
            recorder.stop();
        }
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
