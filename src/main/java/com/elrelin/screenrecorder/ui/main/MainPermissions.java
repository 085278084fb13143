/*
 * Requests runtime permissions for MainActivity and routes each outcome to one of its follow-up
 * methods. Each request method first checks whether every permission in its group is held; if so
 * it calls the follow-up at once, otherwise it asks the system using that group's request code.
 * MainActivity must pass its permission results to onRequestPermissionsResult, which maps the code
 * back to the same follow-up. A denial leads to no call at all.
 */
package com.elrelin.screenrecorder.ui.main;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainPermissions {
    
    /**
     * Request codes 0 to 3 are distinct, so each result can be traced back to the group that asked
     * for it.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_MEDIA = 1;
    private static final int REQUEST_READ_STORAGE = 2;
    private static final int REQUEST_NOTIFICATION = 3;
    
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    
    /**
     * Video and image read access are asked for together, and both must be granted for the
     * follow-up to run.
     */
    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
    };
    
    private static final String[] READ_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    
    private static final String[] NOTIFICATION_PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS
    };
    
    private MainPermissions() {
    }
    
    /**
     * A follow-up runs only when verifyPermissions reports every entry in grantResults as granted;
     * an unknown request code falls through the switch and is ignored.
     */
    static void onRequestPermissionsResult(@NonNull MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.openDetailWithStoragePermission();
                break;
            case REQUEST_MEDIA:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.openDetailWithMediaPermission();
                break;
            case REQUEST_READ_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.openDetailWithLegacyPermission();
                break;
            case REQUEST_NOTIFICATION:
                if (PermissionUtils.verifyPermissions(grantResults)) activity.requestNotificationPermission();
                break;
        }
    }
    
    /**
     * When the permissions are already held the follow-up runs synchronously inside this call;
     * otherwise it runs later, from onRequestPermissionsResult.
     */
    static void requestStoragePermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.openDetailWithStoragePermission();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }
    
    static void requestMediaPermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, MEDIA_PERMISSIONS)) {
            activity.openDetailWithMediaPermission();
        } else {
            ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS, REQUEST_MEDIA);
        }
    }
    
    static void requestReadStoragePermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, READ_STORAGE_PERMISSIONS)) {
            activity.openDetailWithLegacyPermission();
        } else {
            ActivityCompat.requestPermissions(activity, READ_STORAGE_PERMISSIONS, REQUEST_READ_STORAGE);
        }
    }
    
    static void requestNotificationPermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, NOTIFICATION_PERMISSIONS)) {
            activity.requestNotificationPermission();
        } else {
            ActivityCompat.requestPermissions(activity, NOTIFICATION_PERMISSIONS, REQUEST_NOTIFICATION);
        }
    }
}
