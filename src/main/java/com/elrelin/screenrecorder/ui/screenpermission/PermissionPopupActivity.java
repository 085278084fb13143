/*
 * Guides the user toward the overlay and notification permissions, then sends them on to the main
 * screen. The overlay button opens the system overlay settings under request code 1001, and a
 * return with that code goes to navigateToMain. The notification button asks for
 * POST_NOTIFICATIONS on Android 13 and above. After a permanent denial it offers a dialog that
 * opens the app details settings, and coming back from there runs the same check again.
 * navigateToMain rebuilds the task with MainActivity and, for non-premium users with network, a
 * PurchaseActivity on top, then finishes this screen.
 */
package com.elrelin.screenrecorder.ui.screenpermission;

import androidx.activity.result.contract.ActivityResultContracts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.purchase.BaseBillingActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.elrelin.screenrecorder.view.CommonDialog;

import ads.AdsHelper;

import app.binding.PermissionPopupBinding;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PermissionPopupActivity extends BaseBillingActivity {

    private PermissionPopupBinding binding;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; it is only launched on Android 13 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onNotificationPermissionResult);

    /**
     * Whatever the settings screen returns, onSettingsResult checks the notification permission
     * again.
     */
    private final ActivityResultLauncher<Intent> appSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingsResult);

    @Override
    public View createContentView() {
        binding = PermissionPopupBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBillingStateChanged() {
        AdsHelper.updateState(this, isPremium());
    }

    @Override
    public void setupViews() {
        // Every toggle stores the checkbox state through AppSettings.
        binding.checkBoxAskAgain.setOnCheckedChangeListener(PermissionPopupActivity::onToggleChanged);

        // The storage and audio request through PermissionRequestHelper runs only on API level 23
        // exactly, not on any later level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            PermissionRequestHelper.requestPermissions(this);
        }

        setupClickListeners();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1001 matches the overlay settings launch in requestOverlayPermission; navigation ignores
        // resultCode, so the user moves on even if the overlay permission is still off.
        if (requestCode == 1001) {
            navigateToMain();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The annotation lists the same three permissions as PermissionRequestHelper, which calls this
     * method once all of them are held.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    void requestMediaPermissions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores any request code other than its own.
        PermissionRequestHelper.onPermissionResult(this, requestCode, grantResults);
    }

    private void setupClickListeners() {
        binding.tvAllow.setOnClickListener(this::onOverlayClick);
        binding.tvUseNotify.setOnClickListener(this::onNotificationClick);
    }

    private void onNotificationClick(View view) {
        requestNotificationPermission();
    }

    private void onOverlayClick(View view) {
        requestOverlayPermission();
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        // The purchase screen is pushed above MainActivity, so it shows first and Back returns to
        // the main screen; premium users and offline devices skip it.
        if (!isPremium() && isNetworkAvailable()) {
            stackBuilder.addNextIntent(new Intent(this, PurchaseActivity.class));
        }

        stackBuilder.startActivities();
        finish();
    }

    private void requestNotificationPermission() {
        // Below Android 13 there is no runtime notification permission, so the code falls through
        // to the main screen; the same happens when the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                return;
            }
        }
        navigateToMain();
    }

    private static void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setAskPermissionPopup(isChecked);
    }

    private void onNotificationPermissionResult(Boolean isGranted) {
        // A denial with no rationale to show means the system will not prompt again, so the
        // settings dialog is offered instead; a denial that still allows a rationale does nothing
        // here.
        if (isGranted) {
            navigateToMain();
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            showNotificationPermissionDialog();
        }
    }

    private void showNotificationPermissionDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.message_request_notification_permission)
                .setTitle(R.string.necessary_permissions)
                .setOkText(R.string.yes)
                .setOkListener(() -> {
                    openAppSettings();
                    return null;
                })
                .build();
        dialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        appSettingsLauncher.launch(intent);
    }

    private void onSettingsResult(ActivityResult result) {
        // If the permission was granted in settings this leads to the main screen; if not, the
        // system prompt is launched again.
        requestNotificationPermission();
    }

    private void requestOverlayPermission() {
        // On Android below 6, or when the overlay is already allowed, a tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RecorderUtils.canDrawOverlays(this)) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())
            );
            try {
                startActivityForResult(intent, 1001);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                navigateToMain();
            }
        }
    }
}
