/*
 * Android service that places a draggable floating control over other apps and keeps it in step
 * with screen recording. onStartCommand builds the FloatingViewManager once from stored
 * preferences and wires its buttons to open activities or to send pause, resume and stop
 * broadcasts. ControlReceiver listens for those same recording broadcasts and updates the
 * overlay's state and elapsed time. The overlay's position is saved to shared preferences after a
 * drag and read back on the next start. Dismissing the view or receiving a REMOVE_ACTION broadcast
 * stops the service, and onDestroy removes the view and both receivers.
 */
package com.elrelin.screenrecorder.overlayscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.MainDetailActivity;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.main.MainService;
import com.elrelin.screenrecorder.ui.main.RecordNotificationHelper;
import com.elrelin.screenrecorder.ui.record.RecordActivity;
import com.elrelin.screenrecorder.util.AppSettings;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;
import jp.co.recruit_lifestyle.android.floatingview.MainFloatingView;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewActionListener;

public class CustomFloatingViewService extends Service implements FloatingViewListener {
    /**
     * Null until the first onStartCommand and again after destroyFloatingView. While it is
     * non-null, later start commands return early.
     */
    private FloatingViewManager floatingView;
    private static final String CHANNEL_ID_KEY = "channel_id";
    private static final int NOTIFICATION_ID = 908114;
    /**
     * Action of an in-app broadcast that makes the service stop itself. The name is prefixed with
     * the class's simple name.
     */
    public static final String REMOVE_ACTION = CustomFloatingViewService.class.getSimpleName() + "_REMOVE_ACTION";
    /**
     * Intent extra that carries the cutout-safe rectangle passed to setSafeInsetRect.
     */
    public static final String CUTOUT_SAFE_AREA_EXTRA = "cutout_safe_area";
    /**
     * Preference keys for the overlay's last position. onTouchFinished writes them, and
     * createOptions reads them when saving the last position is enabled.
     */
    private static final String LAST_POSITION_X_KEY = "last_position_x";
    private static final String LAST_POSITION_Y_KEY = "last_position_y";
    private BroadcastReceiver removeReceiver;
    private ControlReceiver controlReceiver;

    /**
     * Maps recording broadcasts to overlay state. Start and resume both mean recording, and a time
     * update carries the elapsed milliseconds. onCreate registers it for the same five actions it
     * handles.
     */
    class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored, because a switch on a null String would
            // throw NullPointerException.
            if (intent.getAction() == null) return;
            switch (intent.getAction()) {
                case MainService.START_RECORD_ACTION:
                case RecordNotificationHelper.ACTION_RESUME_RECORD:
                    // recording
                    getFloatingView().setRecordingState(1);
                    break;
                case RecordNotificationHelper.ACTION_PAUSE_RECORD:
                    // paused
                    getFloatingView().setRecordingState(2);
                    break;
                case RecordNotificationHelper.ACTION_STOP_RECORD:
                    // idle
                    getFloatingView().setRecordingState(0);
                    break;
                case RecordNotificationHelper.ACTION_UPDATE_TIME:
                    // A missing extra is shown as 0 ms.
                    long timeInMillis = intent.getLongExtra(RecordNotificationHelper.ACTION_RECORDING_TIME, 0L);
                    getFloatingView().showRecordingTime(timeInMillis);
                    break;
                default:
                    break;
            }
        }
    }

    private FloatingViewManager getFloatingView() {
        return floatingView;
    }

    /**
     * The remove receiver is created here so that it already exists when onCreate registers it.
     */
    public CustomFloatingViewService() {
        removeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(REMOVE_ACTION)) {
                    stopSelf();
                }
            }
        };
    }

    /**
     * Does nothing when no overlay was created. Clearing the field lets a later start command
     * build a new overlay.
     */
    private void destroyFloatingView() {
        if (floatingView != null) {
            floatingView.removeAllViewToWindow();
            floatingView = null;
        }
    }

    /**
     * An unset or unrecognized value leaves the manager's display mode unchanged.
     */
    private void applyDisplayMode() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String value = sharedPref.getString("settings_display_mode", "");
        if ("Always".equals(value)) {
            floatingView.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS);
        } else if ("FullScreen".equals(value)) {
            floatingView.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_FULLSCREEN);
        } else if ("Hide".equals(value)) {
            floatingView.setDisplayMode(FloatingViewManager.DISPLAY_MODE_HIDE_ALWAYS);
        }
    }

    /**
     * Builds the initial overlay options from preferences. Any setting that is missing or
     * unrecognized keeps the Options default. The display metrics are used only for the fractional
     * start position.
     */
    private FloatingViewManager.Options createOptions(DisplayMetrics metrics) {
        FloatingViewManager.Options options = new FloatingViewManager.Options();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // shape
        String value = sharedPref.getString("settings_shape", "");
        // "Circle" gives a shape of 1.0 and "Rectangle" gives 1.4142. Any other value keeps the
        // default.
        if ("Circle".equals(value)) {
            options.shape = 1.0f;
        } else if ("Rectangle".equals(value)) {
            options.shape = 1.4142f;
        }

        // margin
        value = sharedPref.getString("settings_margin", String.valueOf(options.overMargin));
        options.overMargin = Integer.parseInt(value);

        // move direction
        value = sharedPref.getString("settings_move_direction", "");
        // The codes do not follow the listing order: "Fix" maps to 3 and "Nearest" maps to 4.
        if ("Default".equals(value)) {
            options.moveDirection = 0;
        } else if ("Left".equals(value)) {
            options.moveDirection = 1;
        } else if ("Right".equals(value)) {
            options.moveDirection = 2;
        } else if ("Nearest".equals(value)) {
            options.moveDirection = 4;
        } else if ("Fix".equals(value)) {
            options.moveDirection = 3;
        } else if ("Thrown".equals(value)) {
            options.moveDirection = 5;
        }

        // usePhysics
        options.usePhysics = sharedPref.getBoolean("settings_use_physics", true);

        // initX, initY
        boolean saveLastPosition = sharedPref.getBoolean("settings_save_last_position", true);
        // Stored coordinates are used when present. Otherwise the Options defaults stay in place.
        if (saveLastPosition) {
            int defaultX = options.floatingViewX;
            int defaultY = options.floatingViewY;
            options.floatingViewX = sharedPref.getInt(LAST_POSITION_X_KEY, defaultX);
            options.floatingViewY = sharedPref.getInt(LAST_POSITION_Y_KEY, defaultY);
        } else {
            String initX = sharedPref.getString("settings_init_x", "");
            String initY = sharedPref.getString("settings_init_y", "");
            // Both fractions must be set, or the default position stays.
            if (!TextUtils.isEmpty(initX) && !TextUtils.isEmpty(initY)) {
                // The start position is a fraction of the screen size, shifted back by a fixed
                // correction and truncated. With density 2.0 the correction is 48 + 16 = 64 px, so
                // initX "0.5" on a 1080 px wide screen gives 540 - 64 = 476.
                int correctionPixel = (int) (48 + 8 * metrics.density);
                options.floatingViewX = (int) (metrics.widthPixels * Float.parseFloat(initX) - correctionPixel);
                options.floatingViewY = (int) (metrics.heightPixels * Float.parseFloat(initY) - correctionPixel);
            }
        }

        // enable/disable animation
        options.animateInitialMove = sharedPref.getBoolean("settings_animation", options.animateInitialMove);

        return options;
    }

    @Override
    public void onTouchFinished(boolean isFinish, int x, int y) {
        // Saves the position reported when a touch ends, but not when that touch dismissed the
        // view (isFinish is true). apply writes the values asynchronously.
        if (!isFinish) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(LAST_POSITION_X_KEY, x);
            editor.putInt(LAST_POSITION_Y_KEY, y);
            editor.apply();
        }
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
        AppSettings.setFloatingViewVisible(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both receivers are registered as not exported, so only broadcasts from this app or the
        // system reach them.
        ContextCompat.registerReceiver(this, removeReceiver, new IntentFilter(REMOVE_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        controlReceiver = new ControlReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(MainService.START_RECORD_ACTION);
        filter.addAction(RecordNotificationHelper.ACTION_PAUSE_RECORD);
        filter.addAction(RecordNotificationHelper.ACTION_RESUME_RECORD);
        filter.addAction(RecordNotificationHelper.ACTION_STOP_RECORD);
        filter.addAction(RecordNotificationHelper.ACTION_UPDATE_TIME);
        ContextCompat.registerReceiver(this, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay first, then unregisters the two receivers registered in onCreate.
        // unregisterReceiver throws for a receiver that is not registered.
        destroyFloatingView();
        unregisterReceiver(removeReceiver);
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While the overlay exists, later start commands only keep the service sticky and change
        // nothing.
        if (floatingView != null) {
            return START_STICKY;
        }

        // On Android O and later, the service goes into the foreground with the main recording
        // notification before the overlay is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RecordNotificationHelper recordNotificationHelper = RecordNotificationHelper.getInstance(getApplicationContext());
            startForeground(recordNotificationHelper.getNotificationId(), recordNotificationHelper.buildMainNotification());
        }

        // create floatingView instance
        // customization of FloatingViewManager could only apply here once
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The metrics are read once here and used only to compute the initial position.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        MainFloatingView view = new MainFloatingView(this);
        view.setImageSelected(true);
        floatingView = new FloatingViewManager(this, this);

        // FloatingView default settings
        floatingView.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        floatingView.setActionTrashIconImage(R.drawable.ic_trash_action);

        // CutoutSafeArea
        floatingView.setSafeInsetRect(intent.getParcelableExtra(CUTOUT_SAFE_AREA_EXTRA));

        // setup from settings
        applyDisplayMode();

        // attach floatingView
        FloatingViewManager.Options options = createOptions(metrics);

        try {
            // If attaching the view throws, the service asks to stop itself.
            floatingView.addViewToWindow(view, options);
        } catch (Exception e) {
            stopSelf();
        }

        // Resume, stop and pause send the same actions ControlReceiver listens to. That way the overlay state
        // follows the broadcasts, not these calls directly.
        floatingView.setActionListener(new FloatingViewActionListener() {
            @Override
            public void onHomeClick() {
                // NEW_TASK is required to start an activity from a service. CLEAR_TASK replaces
                // any existing task with a fresh MainActivity.
                Intent intent = new Intent(CustomFloatingViewService.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onSettingsClick() {
                // Opens the settings screen in a new task through MainDetailActivity's helper.
                MainDetailActivity.openDetailNewTask(CustomFloatingViewService.this, MainDetailActivity.ScreenType.SETTINGS);
            }

            @Override
            public void onRecordClick() {
                // Launches RecordActivity in a new task without clearing existing tasks.
                Intent intent = new Intent(CustomFloatingViewService.this, RecordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onResumeClick() {
                Intent intent = new Intent(RecordNotificationHelper.ACTION_RESUME_RECORD);
                sendBroadcast(intent);
            }

            @Override
            public void onStopClick() {
                Intent intent = new Intent(RecordNotificationHelper.ACTION_STOP_RECORD);
                sendBroadcast(intent);
            }

            @Override
            public void onPauseClick() {
                Intent intent = new Intent(RecordNotificationHelper.ACTION_PAUSE_RECORD);
                sendBroadcast(intent);
            }
        });

        // Returned on first creation. If the system restarts the service, it redelivers the last
        // intent, so the cutout extra is available again.
        return START_REDELIVER_INTENT;
    }
}
