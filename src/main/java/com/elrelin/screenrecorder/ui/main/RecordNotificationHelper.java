/*
 * Owns one ongoing notification and switches its custom layout between three states: a main panel
 * with record, screenshot, home and exit buttons, a recording panel with pause and stop, and a
 * paused panel with resume and stop. One shared instance caches one builder, and each show method
 * posts under the same ID, so a new state replaces the previous one in place. Screen buttons open
 * activities, while pause, resume, stop and exit send action-only broadcasts for a receiver
 * elsewhere. cancelNotification drops the cached builder and removes the notification.
 */
package com.elrelin.screenrecorder.ui.main;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.LayoutRes;
import androidx.core.app.NotificationCompat;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.record.RecordActivity;
import com.elrelin.screenrecorder.ui.screenshot.ScreenshotActivity;
import com.elrelin.screenrecorder.util.RecorderUtils;

public class RecordNotificationHelper extends ContextWrapper {

    /**
     * Every notify and cancel here uses this one ID, so showing a new state updates the existing
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 12287;
    private static final String CHANNEL_ID = "ScreenRecorder";
    private static final String CHANNEL_NAME = "Main Notifications";

    public static final String ACTION_STOP_RECORD = "stop_record_action";
    public static final String ACTION_PAUSE_RECORD = "pause_record_action";
    public static final String ACTION_RESUME_RECORD = "resume_record_action";
    public static final String ACTION_EXIT = "exit_action";
    public static final String ACTION_UPDATE_TIME = "update_time";
    public static final String ACTION_RECORDING_TIME = "recording_time";

    private static RecordNotificationHelper instance = null;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private RecordNotificationHelper(Context base) {
        super(base);
        // Channels exist only from Android 8, where a notification posted to a missing channel is
        // not shown, so the channel is created before any builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Low importance posts without sound, and the badge is turned off so the ongoing
        // notification does not mark the launcher icon.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Creates the shared builder once and returns the cached one afterwards. Ongoing keeps the
     * user from swiping it away, local-only keeps it off bridged devices such as watches, and
     * only-alert-once stops each state change from alerting again; later calls just replace the
     * custom views on this same builder.
     */
    private NotificationCompat.Builder buildBaseBuilder() {
        if (notificationBuilder == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setOngoing(true)
                    .setLocalOnly(true)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_videocam_white_24dp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            notificationBuilder = builder;
        }
        return notificationBuilder;
    }

    /**
     * The first context passed is kept for the life of the process; the argument of any later call
     * is ignored.
     */
    public static RecordNotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecordNotificationHelper(context);
        }
        return instance;
    }

    /**
     * Builds the main panel: three buttons open RecordActivity, ScreenshotActivity and
     * MainActivity through activity PendingIntents with request codes 2, 3 and 4, and the exit
     * button sends an ACTION_EXIT broadcast with code 5.
     */
    private RemoteViews buildMainRemoteViews(@LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);

        Intent mediaRecordIntent = new Intent(this, RecordActivity.class);
        mediaRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntentActivityForeground;

        // From Android 12 a PendingIntent must declare itself mutable or immutable, and
        // FLAG_IMMUTABLE exists only from API 23, which is why the flag choice is tiered by
        // isAndroid12OrAbove and isMarshmallowOrAbove; in the last tier the flags are 0.
        pendingIntentActivityForeground = PendingIntent.getActivity(this, 2, mediaRecordIntent,
                RecorderUtils.isAndroid12OrAbove() ? PendingIntent.FLAG_MUTABLE : RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_IMMUTABLE : 0);
        remoteViews.setOnClickPendingIntent(R.id.tvRecord, pendingIntentActivityForeground);

        Intent screenShotIntent = new Intent(this, ScreenshotActivity.class);
        screenShotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT makes a PendingIntent already held for code 3 take this intent's
        // extras instead of keeping the old ones.
        remoteViews.setOnClickPendingIntent(R.id.tvScreenshot, PendingIntent.getActivity(
                this, 3, screenShotIntent, RecorderUtils.isAndroid12OrAbove() ? PendingIntent.FLAG_MUTABLE : RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));

        Intent homeIntent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces the app's existing task, so Home opens
        // MainActivity on a fresh back stack.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        remoteViews.setOnClickPendingIntent(R.id.tvHome, PendingIntent.getActivity(
                this, 4, homeIntent, RecorderUtils.isAndroid12OrAbove() ? PendingIntent.FLAG_MUTABLE : RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));

        Intent exitIntent = new Intent(ACTION_EXIT);

        PendingIntent exitRecord;
        // A mutable PendingIntent wrapping an implicit intent could be filled in by another app,
        // so this action-only exit intent is immutable from Android 12 on.
        if (RecorderUtils.isAndroid12OrAbove()) {
            exitRecord = PendingIntent.getBroadcast(this, 5, exitIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            exitRecord = PendingIntent.getBroadcast(this, 5, exitIntent, RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.tvExit, exitRecord);
        return remoteViews;
    }

    /**
     * Builds the paused panel: resume and stop broadcast their actions with codes 1003 and 1004,
     * immutable when isMarshmallowOrAbove holds. This stop uses a different code than the
     * recording panel's stop (1002), but both carry ACTION_STOP_RECORD.
     */
    private RemoteViews buildPauseRemoteViews(@LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        Intent resumeIntent = new Intent(ACTION_RESUME_RECORD);
        int resumeFlag = RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingResume = PendingIntent.getBroadcast(
                this, 1003, resumeIntent, resumeFlag);
        remoteViews.setOnClickPendingIntent(R.id.tvResume, pendingResume);
        Intent stopRecordIntent = new Intent(ACTION_STOP_RECORD);
        int stopFlag = RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingStopRecord = PendingIntent.getBroadcast(
                this, 1004, stopRecordIntent, stopFlag);
        remoteViews.setOnClickPendingIntent(R.id.tvStop, pendingStopRecord);
        return remoteViews;
    }

    /**
     * Builds the recording panel with pause and stop broadcasts under codes 1001 and 1002; the
     * buttons act only if some receiver listens for ACTION_PAUSE_RECORD and ACTION_STOP_RECORD.
     */
    private RemoteViews buildRecordingRemoteViews(@LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        Intent pauseIntent = new Intent(ACTION_PAUSE_RECORD);
        int pauseFlag = RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingPause = PendingIntent.getBroadcast(
                this, 1001, pauseIntent, pauseFlag);
        remoteViews.setOnClickPendingIntent(R.id.tvPause, pendingPause);
        Intent stopIntent = new Intent(ACTION_STOP_RECORD);
        int flag = RecorderUtils.isMarshmallowOrAbove() ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingStop = PendingIntent.getBroadcast(
                this, 1002, stopIntent, flag);
        remoteViews.setOnClickPendingIntent(R.id.tvStop, pendingStop);
        return remoteViews;
    }

    /**
     * Clearing the builder makes the next show method start from a fresh builder instead of
     * reusing the cancelled one's settings.
     */
    public void cancelNotification() {
        notificationBuilder = null;
        getNotificationManager().cancel(NOTIFICATION_ID);
        // Apps targeting Android 12 may no longer send ACTION_CLOSE_SYSTEM_DIALOGS, so the shade
        // is closed this way only when isAndroid12OrAbove is false.
        if (!RecorderUtils.isAndroid12OrAbove()) {
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(it);
        }
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Sets the main panel on the shared builder and returns the built notification without posting
     * it. When isAndroid12OrAbove holds, a compact layout is the collapsed view and the full one
     * appears when expanded; otherwise the full layout is the only view.
     */
    public Notification buildMainNotification() {
        NotificationCompat.Builder builder = buildBaseBuilder();
        if (RecorderUtils.isAndroid12OrAbove()) {
            builder.setCustomContentView(buildMainRemoteViews(R.layout.notification_main_small))
                    .setCustomBigContentView(buildMainRemoteViews(R.layout.notification_main));
        } else {
            builder.setCustomContentView(buildMainRemoteViews(R.layout.notification_main));
        }
        return builder.build();
    }

    NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Same as buildMainNotification but with the recording panel, again returned without being
     * posted.
     */
    public Notification buildRecordingNotification() {
        NotificationCompat.Builder builder = buildBaseBuilder();
        if (RecorderUtils.isAndroid12OrAbove()) {
            builder.setCustomContentView(buildRecordingRemoteViews(R.layout.notification_recording_small))
                    .setCustomBigContentView(buildRecordingRemoteViews(R.layout.notification_recording));
        } else {
            builder.setCustomContentView(buildRecordingRemoteViews(R.layout.notification_recording));
        }
        return builder.build();
    }

    /**
     * Posts the main panel under the fixed ID, replacing whichever state was showing.
     */
    public void showMainNotification() {
        NotificationCompat.Builder builder = buildBaseBuilder();
        if (RecorderUtils.isAndroid12OrAbove()) {
            builder.setCustomContentView(buildMainRemoteViews(R.layout.notification_main_small))
                    .setCustomBigContentView(buildMainRemoteViews(R.layout.notification_main));
        } else {
            builder.setCustomContentView(buildMainRemoteViews(R.layout.notification_main));
        }
        getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Posts the paused panel under the same ID, so pausing swaps the pause button for resume in
     * place.
     */
    public void showPauseNotification() {
        NotificationCompat.Builder builder = buildBaseBuilder();
        if (RecorderUtils.isAndroid12OrAbove()) {
            builder.setCustomContentView(buildPauseRemoteViews(R.layout.notification_pause_small))
                    .setCustomBigContentView(buildPauseRemoteViews(R.layout.notification_pause));
        } else {
            builder.setCustomContentView(buildPauseRemoteViews(R.layout.notification_pause));
        }
        getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Posts the recording panel under the same ID; buildRecordingNotification builds the same
     * notification without posting it.
     */
    public void showRecordingNotification() {
        NotificationCompat.Builder builder = buildBaseBuilder();
        if (RecorderUtils.isAndroid12OrAbove()) {
            builder.setCustomContentView(buildRecordingRemoteViews(R.layout.notification_recording_small))
                    .setCustomBigContentView(buildRecordingRemoteViews(R.layout.notification_recording));
        } else {
            builder.setCustomContentView(buildRecordingRemoteViews(R.layout.notification_recording));
        }
        getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }
}
