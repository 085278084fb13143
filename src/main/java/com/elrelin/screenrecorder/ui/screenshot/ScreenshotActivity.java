/*
 * Starts a screenshot by first sending REMOVE_ACTION to the floating view service. It then either
 * reuses a projection intent kept in ScreenCaptureHolder or asks the user for screen-capture
 * consent. On consent, the cloned result is stored in the holder and ScreenshotService is started
 * in the foreground with the display cutout safe area, and the activity finishes. On refusal it
 * finishes and restarts the overlay service when AppSettings says the floating view should be
 * visible.
 */
package com.elrelin.screenrecorder.ui.screenshot;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

public class ScreenshotActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_CAPTURE = 100;

    private MediaProjectionManager projectionManager;

    private void requestScreenCapture() {
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE);
    }

    private void startScreenshotService() {
        Intent intent = new Intent(this, ScreenshotService.class);
        // A running ScreenshotService is stopped before the new start, so the new start carries
        // this call's cutout extra.
        if (RecorderUtils.isServiceRunning(ScreenshotService.class, getApplicationContext())) {
            stopService(intent);
        }
        intent.putExtra("cutout_safe_area", FloatingViewManager.findCutoutSafeArea(this));
        ContextCompat.startForegroundService(this, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            if (data != null) {
                // A clone is stored so the holder keeps its own copy of the consent data instead
                // of the framework's result intent.
                ScreenCaptureHolder.INSTANCE.setProjectionIntent((Intent) data.clone());
                ScreenCaptureHolder.INSTANCE.setResultCode(RESULT_OK);
            }
            // With RESULT_OK but null data, nothing new is stored and the service starts with
            // whatever the holder already has.
            startScreenshotService();
        } else {
            finish();
            if (AppSettings.isFloatingViewVisible()) {
                RecorderUtils.startOverlayService(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        sendBroadcast(new Intent(CustomFloatingViewService.REMOVE_ACTION));

        // On Android 14 or above the stored intent is never reused, so consent is requested on
        // every launch.
        if (ScreenCaptureHolder.INSTANCE.getProjectionIntent() != null && !RecorderUtils.isAndroid14OrAbove()) {
            startScreenshotService();
        } else {
            requestScreenCapture();
        }
    }
}
