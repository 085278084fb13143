package com.elrelin.screenrecorder.util;

import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Holds the result of the MediaProjection permission request (Intent data and result code)
 * and the MediaProjection instance.
 */
public class ProjectionHolder {
    /**
     * Static fields are shared by every caller for the life of the process. A restarted process
     * starts again with null, 0 and null.
     */
    private static Intent resultIntent;
    private static int resultCode;
    private static MediaProjection mediaProjection;

    /**
     * Gets the Intent data from the permission request
     *
     * @return The permission request result Intent
     */
    public static Intent getResultIntent() {
        // Null until setResult runs, and again after clear.
        return resultIntent;
    }

    /**
     * Gets the MediaProjection instance if available
     *
     * @return MediaProjection instance or null if none is stored
     */
    public static MediaProjection getMediaProjection() {
        // Null until setMediaProjection runs, and again after clear.
        return mediaProjection;
    }

    /**
     * Gets the result code from the permission request
     *
     * @return The result code (e.g., Activity.RESULT_OK)
     */
    public static int getResultCode() {
        return resultCode;
    }

    /**
     * Clears the stored MediaProjection and Intent data
     */
    public static void clear() {
        // This only drops the references. The projection itself is not stopped here.
        mediaProjection = null;
        resultIntent = null;
    }

    /**
     * Stores the permission result for later use
     *
     * @param resultCode The result code from the permission request
     * @param data       The Intent data from the permission request
     */
    public static void setResult(int resultCode, Intent data) {
        ProjectionHolder.resultCode = resultCode;
        ProjectionHolder.resultIntent = data;
    }

    /**
     * Stores the MediaProjection instance
     *
     * @param mediaProjection The MediaProjection instance
     */
    public static void setMediaProjection(MediaProjection mediaProjection) {
        // Replacing the reference does not stop a projection stored earlier.
        ProjectionHolder.mediaProjection = mediaProjection;
    }
}
