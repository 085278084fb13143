package com.elrelin.screenrecorder.ui.screenshot;

import android.content.Intent;

import h4.l_2;
import h4.m_2;

/**
 * Process-wide static store for the screen-capture consent result that ScreenshotService reads.
 * resultCode stays -1 until it is set.
 */
public final class ScreenCaptureHolder {
    @l_2
    public static final ScreenCaptureHolder INSTANCE = new ScreenCaptureHolder();
    @m_2
    private static Intent projectionIntent;
    private static int resultCode = -1;

    private ScreenCaptureHolder() {
    }

    @m_2
    public final Intent getProjectionIntent() {
        return projectionIntent;
    }

    public final void setProjectionIntent(@m_2 Intent data) {
        projectionIntent = data;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int code) {
        resultCode = code;
    }
}
