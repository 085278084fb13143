/*
 * Takes a record request through to a started recording. It checks runtime permissions, gets the
 * screen-capture grant, shows a short countdown, then hands off to RecordServiceScheduler.
 * Permission answers come back through two ActivityResult launchers. Audio is asked for first, and
 * below Android 10 storage is asked for after audio is granted. The capture grant is kept in the
 * shared ScreenCaptureHolder, so later runs below Android 14 skip the system prompt and go
 * straight to the countdown.
 */
package com.elrelin.screenrecorder.ui.record;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.ui.screenshot.ScreenCaptureHolder;
import com.elrelin.screenrecorder.ui.settings.AudioSource;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.view.PermissionRationaleDialog;

/**
 * Launching `RecordActivity` requires `RECORD_AUDIO` granted
 * and `WRITE_EXTERNAL_STORAGE` granted (if Android 9 and before, else not required).
 * <p>
 * It will request those permissions, and close itself when they are not satisfied.
 */

public class RecordActivity extends AppCompatActivity {


    /**
     * Sent with the capture intent and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PROJECTION = 1;
    private TextView countdownText;

    private final String recordAudioPermission = RECORD_AUDIO;
    private final String writeStoragePermission = WRITE_EXTERNAL_STORAGE;

    private MediaProjectionManager projectionManager;

    /**
     * Both launchers are registered as field initializers, which runs before onCreate, because
     * registerForActivityResult must be called before the activity is started.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private final ActivityResultLauncher<String> audioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            this::onAudioPermissionResult);

    @RequiresApi(Build.VERSION_CODES.M)
    private final ActivityResultLauncher<String> storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            this::onStoragePermissionResult);

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the given context is not an activity, for example a
     * service.
     */
    public static void startRecordActivity(Context context) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR is 0 only when both are
     * granted. Audio counts as granted when the audio source is NONE. Storage is checked only
     * below Android 10 (Q).
     */
    private boolean hasRequiredPermissions() {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        int audioPermissionResult = AppSettings.getAudio() != AudioSource.NONE.getValue()
                ? pm.checkPermission(recordAudioPermission, packageName)
                : PackageManager.PERMISSION_GRANTED;

        int writeStorageResult =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        ? pm.checkPermission(writeStoragePermission, packageName)
                        : PackageManager.PERMISSION_GRANTED;
        return (audioPermissionResult | writeStorageResult) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The screen closes while settings opens, so a later record request starts over and checks
     * permissions again.
     */
    private void goToAppSettingsForAudio() {
        RecorderUtils.openAppSettings(this);
        closeActivity();
    }

    /**
     * When audio is granted, capture starts directly from Android 10 on. Below that, storage is
     * still needed, so it is requested next. When audio is denied and the system still allows a
     * rationale, the dialog's OK asks again. Otherwise OK sends the user to app settings. Cancel
     * closes the screen in both cases.
     */
    private void onAudioPermissionResult(Boolean granted) {
        if (granted) {
            if (!RecorderUtils.isAndroidQOrAbove()) {
                requestStoragePermission();
            } else {
                startScreenCapture();
            }
        } else {
            if (shouldShowRequestPermissionRationale(recordAudioPermission)) {
                PermissionRationaleDialog.newInstance(this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.recorder_permission))
                        .setMessage(getString(R.string.lb_des_record_audio))
                        .setOkListener(this::requestAudioPermission)
                        .setCancelListener(this::closeActivity)
                        .show();
            } else {
                PermissionRationaleDialog.newInstance(this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.recorder_permission))
                        .setMessage(getString(R.string.lb_can_not_record_audio))
                        .setOkText(getString(R.string.to_setting))
                        .setOkListener(this::goToAppSettingsForAudio)
                        .setCancelListener(this::closeActivity)
                        .show();
            }
        }
    }

    private void goToAppSettingsForStorage() {
        RecorderUtils.openAppSettings(this);
        closeActivity();
    }

    /**
     * Same pattern as the audio result, but granting storage is the last step, so capture starts
     * right away.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            startScreenCapture();
        } else {
            if (shouldShowRequestPermissionRationale(writeStoragePermission)) {
                PermissionRationaleDialog.newInstance(this)
                        .setCancelable(false)
                        .setOkListener(this::requestStoragePermission)
                        .setCancelListener(this::closeActivity)
                        .show();
            } else {
                PermissionRationaleDialog.newInstance(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.lb_can_not_work_properly))
                        .setOkText(getString(R.string.to_setting))
                        .setOkListener(this::goToAppSettingsForStorage)
                        .setCancelListener(this::closeActivity)
                        .show();
            }
        }
    }

    /**
     * A stored projection intent skips the system prompt, but only below Android 14. From Android
     * 14 on, the platform requires fresh consent for each capture, so the prompt is always shown.
     */
    private void startScreenCapture() {
        try {
            if (ScreenCaptureHolder.INSTANCE.getProjectionIntent() != null && !RecorderUtils.isAndroid14OrAbove()) {
                startCountdown();
            } else {
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, REQUEST_CODE_PROJECTION);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Opp, Your phone operation not include MediaProjectionPermissionActivity",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private void requestAudioPermission() {
        audioPermissionLauncher.launch(recordAudioPermission);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        storagePermissionLauncher.launch(writeStoragePermission);
    }

    /**
     * finish() only schedules the close, so this activity can still be the context that starts the
     * overlay service.
     */
    private void closeActivity() {
        finish();
        if (AppSettings.isFloatingViewVisible()) {
            RecorderUtils.startOverlayService(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_activity);
        countdownText = findViewById(R.id.tvCount);
        projectionManager = (MediaProjectionManager) getApplicationContext()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        if (hasRequiredPermissions()) {
            startScreenCapture();
        } else {
            // Below Android 6 (M) nothing is requested, since runtime permissions do not exist
            // there. Without audio only storage is missing, so storage is asked for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppSettings.getAudio() != AudioSource.NONE.getValue()) {
                    requestAudioPermission();
                } else {
                    requestStoragePermission();
                }
            }
        }

        // Broadcast on every creation, whichever branch ran above. The close paths start the
        // overlay service again when needed.
        sendBroadcast(new Intent(CustomFloatingViewService.REMOVE_ACTION));
    }

    private void startCountdown() {
        // The countdown lasts 3500 ms with ticks about every 1000 ms. The first tick has about
        // 3500 ms left, which divides down to 3. A tick with under a second left divides down to 0
        // and is skipped, so at most the digits 3, 2 and 1 are shown.
        new CountDownTimer(3500L, 1000L) {

            @Override
            public void onFinish() {
                // Recording is scheduled only here, after the countdown has run out.
                RecordServiceScheduler.enqueueRecordWork(RecordActivity.this);
                closeActivity();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int currentTime = (int) (millisUntilFinished / 1000);
                if (currentTime > 0) {
                    countdownText.setText(String.valueOf(currentTime));
                    Animation animation = AnimationUtils.loadAnimation(RecordActivity.this, R.anim.zoom_out);
                    countdownText.startAnimation(animation);
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by data being present. The holder is given the RESULT_OK constant, not
        // the resultCode that came back.
        if (requestCode == REQUEST_CODE_PROJECTION && data != null) {
            ScreenCaptureHolder holder = ScreenCaptureHolder.INSTANCE;
            holder.setProjectionIntent(data);
            holder.setResultCode(Activity.RESULT_OK);
            startCountdown();
        } else {
            // Declined: the screen closes, and the overlay comes back unless it is still running.
            if (!RecorderUtils.isServiceRunning(CustomFloatingViewService.class, getApplicationContext())) {
                RecorderUtils.startOverlayService(this);
            }
            finish();
        }
    }
}
