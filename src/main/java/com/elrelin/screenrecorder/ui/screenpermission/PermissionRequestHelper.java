/*
 * Requests the storage and audio permissions for PermissionPopupActivity. It calls the activity's
 * requestMediaPermissions once all are held, either at once or when a result arrives under request
 * code 4.
 */
package com.elrelin.screenrecorder.ui.screenpermission;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionRequestHelper {
    private PermissionRequestHelper() {
    }

    private static final int REQUEST_CODE = 4;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    static void requestPermissions(@NonNull final PermissionPopupActivity activity) {
        // If any of the three is missing, the system prompt opens and its result comes back
        // through onPermissionResult.
        if (!PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
            return;
        }
        activity.requestMediaPermissions();
    }

    static void onPermissionResult(@NonNull final PermissionPopupActivity activity, int requestCode, int[] grantResults) {
        // The activity is called only for code 4 and only when PermissionUtils reports the grants
        // as verified.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.requestMediaPermissions();
        }
    }
}
