/*
 * Runs VideoFragment.loadVideos only with both storage permissions held.
 * loadVideosWithPermissionCheck calls it at once when they are granted, or asks for them under one
 * request code. The fragment forwards the request's result to onRequestPermissionsResult, which
 * loads only when the code matches and every permission was granted.
 */
package com.elrelin.screenrecorder.ui.video;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes VideoFragment's storage-permission request: loadVideos runs directly when the permissions
 * are held, or from onRequestPermissionsResult after a grant.
 */
final class VideoFragmentPermissionsDispatcher {

    /**
     * The result handler accepts only this request code.
     */
    private static final int REQUEST_LOAD_VIDEOS = 0;

    private static final String[] LOAD_VIDEOS_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private VideoFragmentPermissionsDispatcher() {
    }

    static void loadVideosWithPermissionCheck(@NonNull VideoFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), LOAD_VIDEOS_PERMISSIONS)) {
            target.loadVideos();
        } else {
            target.requestPermissions(LOAD_VIDEOS_PERMISSIONS, REQUEST_LOAD_VIDEOS);
        }
    }

    /** A denial gets no callback. */
    static void onRequestPermissionsResult(@NonNull VideoFragment target, int requestCode, int[] grantResults) {
        // Loads only when every requested permission was granted; one denial leaves the videos
        // unloaded.
        if (requestCode == REQUEST_LOAD_VIDEOS && PermissionUtils.verifyPermissions(grantResults)) {
            target.loadVideos();
        }
    }
}
