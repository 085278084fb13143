/*
 * Empty final class that has only a public no-argument constructor.
 */
package com.elrelin.screenrecorder.ui.screenshot;

public final class ScreenshotMarkerB {
    public ScreenshotMarkerB() {
    }
}
