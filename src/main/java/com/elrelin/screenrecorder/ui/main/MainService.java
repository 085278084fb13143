/*
 * A foreground service that keeps a status notification for the screen recorder and switches it as
 * recording starts, pauses, resumes or stops, or the app exits. On creation it shows the main
 * notification and registers a receiver for five control actions. It also schedules the floating
 * overlay to start with the display cutout safe area that onStartCommand takes from the start
 * intent. Each broadcast action maps to one notification state in RecordNotificationHelper; the
 * exit action cancels the notification, stops the service and ends the process. On destroy it
 * resets the shared recording state and unregisters the receiver.
 */
package com.elrelin.screenrecorder.ui.main;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.util.RecorderUtils;

public class MainService extends Service {
    /**
     * The receiver switches on this exact string, so senders must use the same action value.
     */
    public static final String START_RECORD_ACTION = "start_record_action";
    private RecordNotificationHelper notificationHelper;
    private RecordActionReceiver actionReceiver;
    private Rect cutoutSafeArea;

    /**
     * Apply the cutout safe area, if one was received
     */
    private void applyCutoutArea() {
        // Runs once, from the handler posted in onCreate. If onStartCommand has not stored an area
        // by then, the overlay is not started here.
        if (cutoutSafeArea != null) {
            RecorderUtils.startOverlayServiceWithArea(getApplicationContext(), cutoutSafeArea);
        }
    }

    /**
     * Receives and handles the recording control actions.
     */
    class RecordActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; actions not matched by the switch do nothing.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case START_RECORD_ACTION:
                    notificationHelper.showRecordingNotification();
                    break;
                case RecordNotificationHelper.ACTION_PAUSE_RECORD:
                    notificationHelper.showPauseNotification();
                    break;
                case RecordNotificationHelper.ACTION_RESUME_RECORD:
                    notificationHelper.showRecordingNotification();
                    // Before Android 12, the close-system-dialogs broadcast collapses the
                    // notification shade after a tap. From Android 12 on, the platform restricts
                    // that broadcast, so it is skipped.
                    if (!RecorderUtils.isAndroid12OrAbove()) {
                        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        sendBroadcast(closeDialog);
                    }
                    break;
                case RecordNotificationHelper.ACTION_STOP_RECORD:
                    notificationHelper.showMainNotification();
                    if (!RecorderUtils.isAndroid12OrAbove()) {
                        Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        sendBroadcast(closeDialog);
                    }
                    break;
                case RecordNotificationHelper.ACTION_EXIT:
                    notificationHelper.cancelNotification();
                    // Nulling the helper makes onDestroy skip a second cancel.
                    notificationHelper = null;
                    stopSelf();
                    // Terminate the whole process
                    System.exit(0);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = RecordNotificationHelper.getInstance(getApplicationContext());
        notificationHelper.showMainNotification();

        actionReceiver = new RecordActionReceiver();
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(START_RECORD_ACTION);
        actionFilter.addAction(RecordNotificationHelper.ACTION_STOP_RECORD);
        actionFilter.addAction(RecordNotificationHelper.ACTION_PAUSE_RECORD);
        actionFilter.addAction(RecordNotificationHelper.ACTION_RESUME_RECORD);
        actionFilter.addAction(RecordNotificationHelper.ACTION_EXIT);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, actionReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Handler handler = new Handler();
        // On API 26 exactly, the overlay start waits 3000 ms. On other versions it is posted with
        // no delay, which still runs only after onCreate returns.
        handler.postDelayed(this::applyCutoutArea, Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? 3000 : 0);
        // startForeground must follow soon after MainActivity's startForegroundService, or the
        // system raises an error. Using the helper's notification id lets later notification
        // updates replace this one.
        startForeground(notificationHelper.getNotificationId(), notificationHelper.buildMainNotification());
    }

    @Override
    public void onDestroy() {
        RecorderUtils.resetRecordingState();
        unregisterReceiver(actionReceiver);
        if (notificationHelper != null) {
            notificationHelper.cancelNotification();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only a start intent carries the area; a null intent leaves the previous value.
            cutoutSafeArea = intent.getParcelableExtra("cutout_safe_area");
        }
        RecorderUtils.setRecordingStateFromPid();
        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated until it is started again.
        return START_NOT_STICKY;
    }
}
