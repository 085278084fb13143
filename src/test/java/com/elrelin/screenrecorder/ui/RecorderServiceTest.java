/*
 * One Robolectric test follows the main service and its floating bubble. Finishing the tutorial in
 * MainActivity starts MainService. MainService's notification layout changes with each start,
 * pause and stop broadcast. MainService then starts CustomFloatingViewService. Its
 * MainFloatingView follows the same broadcasts, shows the reported time and saves its position
 * after a drag. The helpers read the posted notification, send broadcasts and wait for the main
 * looper, find the bubble among the window manager's views, and synthesize a touch drag.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.main.MainService;
import com.elrelin.screenrecorder.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import jp.co.recruit_lifestyle.android.floatingview.MainFloatingView;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the notification posted under that id and returns its content view's layout id; it
     * fails with a NullPointerException if nothing was posted under that id.
     */
    private int shownLayout() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(12287);
        return notification.contentView.getLayoutId();
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper lets the registered receivers handle the broadcast before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainFloatingView bubble() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow lists the views added to it, which is where an overlay
        // bubble ends up.
        List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
        for (View view : views) {
            if (view instanceof MainFloatingView) {
                return (MainFloatingView) view;
            }
        }
        // Returns null when no MainFloatingView is attached, which the test checks with
        // assertNotNull.
        return null;
    }

    private static void drag(View view, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time: DOWN at (0,0), then MOVE and UP at (toX, toY)
        // 50 and 100 ms later. The view sees a drag of exactly toX, toY.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void tutorialStartsTheServiceWhoseNotificationAndBubbleFollowTheRecording() {
        // Overlay permission is granted before launch; the test then expects the tutorial's done
        // button to start MainService.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Host.launch(MainActivity.class, null);
        View tutorial = main.findViewById(R.id.layoutTutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        Host.tap(main.findViewById(R.id.btnTutorialDone));
        assertTrue(AppSettings.isTutorialShowed());
        assertEquals(View.GONE, tutorial.getVisibility());
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), Host.component(serviceIntent));

        // On a device the start arguments are queued before what onCreate posts, so the cutout
        // area is known when the bubble comes up: deliver them first here too.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class, serviceIntent);
        controller.get().onStartCommand(serviceIntent, 0, 1);
        MainService service = controller.create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The small layout alternates main, recording, pause, then main again on stop, so each
        // broadcast must swap the posted notification.
        assertEquals(R.layout.notification_main_small, shownLayout());
        broadcast(new Intent("start_record_action"));
        assertEquals(R.layout.notification_recording_small, shownLayout());
        broadcast(new Intent("pause_record_action"));
        assertEquals(R.layout.notification_pause_small, shownLayout());
        broadcast(new Intent("stop_record_action"));
        assertEquals(R.layout.notification_main_small, shownLayout());

        // the service brings up the bubble
        Intent bubbleIntent = shadowOf(app).getNextStartedService();
        assertEquals(CustomFloatingViewService.class.getName(), Host.component(bubbleIntent));
        Robolectric.buildService(CustomFloatingViewService.class, bubbleIntent).create().startCommand(0, 1);
        MainFloatingView bubble = bubble();
        assertNotNull(bubble);
        broadcast(new Intent("start_record_action"));
        assertEquals(MainFloatingView.STATE_RECORDING, bubble.getState());
        broadcast(new Intent("update_time").putExtra("recording_time", 65_000L));
        // 65_000 ms is 65 seconds, which the bubble shows as minutes and seconds, "01:05".
        assertEquals("01:05", bubble.getTimeText().toString());
        broadcast(new Intent("pause_record_action"));
        assertEquals(MainFloatingView.STATE_PAUSED, bubble.getState());

        // its position after a drag is saved
        WindowManager.LayoutParams before = (WindowManager.LayoutParams) bubble.getLayoutParams();
        int x = before.x;
        drag(bubble, 100, 50);
        // A drag of 100 px to the right must be saved as the old x plus 100; the -1 default would
        // show that nothing was written.
        assertEquals(x + 100, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_position_x", -1));
    }
}
