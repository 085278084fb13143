/*
 * Holds the screen-capture consent result, an Intent and a result code, in static fields reached
 * through the single INSTANCE. ScreenshotService reads both in onCreate and gives up when the
 * Intent is still null.
 */
package com.elrelin.screenrecorder.ui.screenshot;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenCaptureHolder {
    @NotNull
    public static final ScreenCaptureHolder INSTANCE = new ScreenCaptureHolder();
    @Nullable
    private static Intent projectionIntent;
    /**
     * Starts at -1, the value of Activity.RESULT_OK, until a caller sets it.
     */
    private static int resultCode = -1;

    private ScreenCaptureHolder() {
    }

    @Nullable
    public final Intent getProjectionIntent() {
        return projectionIntent;
    }

    public final void setProjectionIntent(@Nullable Intent data) {
        projectionIntent = data;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int code) {
        resultCode = code;
    }
}
