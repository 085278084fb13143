/*
 * Shows and refreshes a single ongoing, low-importance notification during recording, with the
 * elapsed length and a stop action that broadcasts ACTION_STOP to this app's own package. The
 * builder and stop action are created lazily and cached, and updateElapsedTime reuses them while
 * posting at most once per second. dismiss cancels the notification and clears both caches and the
 * throttle, so the next update rebuilds and posts immediately. On Android O and above the
 * constructor registers the channel first, because the builder uses that channel id.
 */
package com.elrelin.screenrecorder.recorder;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.util.RecorderUtils;

public class RecorderNotification extends ContextWrapper {
    /**
     * A broadcast receiver must match this exact action string to receive the stop request.
     */
    public static final String ACTION_STOP = "com.elrelin.screenrecorderaction.STOP";
    private static final String CHANNEL_ID = "ScreenRecorder";
    private static final String CHANNEL_NAME = "Screen Recorder Notifications";
    /**
     * notify and cancel share this id, so each update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 8191;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private Notification.Action stopAction;
    /**
     * elapsedRealtime of the last post; 0 lets the first update pass the one-second check.
     */
    private long lastUpdateTime = 0;

    public RecorderNotification(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel(
                        CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setShowBadge(false);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    /**
     * setWhen is captured only when the builder is created, so the chronometer counts from that
     * first build until dismiss clears it.
     */
    private Notification.Builder getNotificationBuilder() {
        if (builder == null) {
            builder =
                    new Notification.Builder(this)
                            .setContentTitle(getString(R.string.gravando))
                            .setOngoing(true)
                            .setLocalOnly(true)
                            .setOnlyAlertOnce(true)
                            .addAction(getStopAction())
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.ic_circle_red_24dp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID).setUsesChronometer(true);
            }
        }
        return builder;
    }

    private Notification.Action getStopAction() {
        if (stopAction == null) {
            Intent intent = new Intent(ACTION_STOP).setPackage(getPackageName());

            // FLAG_ONE_SHOT lets the stop intent fire once; FLAG_IMMUTABLE is added only when
            // RecorderUtils.isMarshmallowOrAbove() returns true.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(
                            this, 1, intent,
                            RecorderUtils.isMarshmallowOrAbove()
                                    ? PendingIntent.FLAG_ONE_SHOT
                                            | PendingIntent.FLAG_IMMUTABLE
                                    : PendingIntent.FLAG_ONE_SHOT);

            stopAction =
                    new Notification.Action(
                            android.R.drawable.ic_media_pause, getString(R.string.stop),
                            pendingIntent);
        }
        return stopAction;
    }

    public void dismiss() {
        // Clearing these makes the next updateElapsedTime post at once with a new builder,
        // timestamp and stop intent.
        lastUpdateTime = 0;
        builder = null;
        stopAction = null;

        getNotificationManager().cancel(NOTIFICATION_ID);
        // The close-system-dialogs broadcast is sent only when RecorderUtils.isAndroid12OrAbove()
        // returns false.
        if(!RecorderUtils.isAndroid12OrAbove()) {
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(it);
        }
    }

    NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * time is in milliseconds and shown in whole seconds: 65000 becomes 65, formatted as 01:05.
     */
    public void updateElapsedTime(long time) {
        // Calls within 1000 ms of the last post return early, so the shown length can lag by up to
        // a second.
        if ((SystemClock.elapsedRealtime() - lastUpdateTime) < 1000) {
            return;
        }

        Notification notification =
                getNotificationBuilder()
                        .setContentText(getString(R.string.length_video)+" "+DateUtils.formatElapsedTime(time / 1000))
                        .build();

        getNotificationManager().notify(NOTIFICATION_ID, notification);

        // The timestamp is taken after notify, so the next one-second window starts from this
        // post.
        lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
