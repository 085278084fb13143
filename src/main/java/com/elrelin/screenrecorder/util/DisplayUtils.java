/*
 * Static helpers that set an activity's window flags for fullscreen and edge-to-edge layouts, read
 * display sizes and report the current orientation. None keep state; each call queries the window,
 * display or configuration again.
 */
package com.elrelin.screenrecorder.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrelin.screenrecorder.base.BaseActivity;

public class DisplayUtils {

    /**
     * ORs the stable and fullscreen layout flags into the window's attributes so content can sit
     * beneath the status bar, then asks for a translucent status bar drawn by the window itself.
     */
    public static void setTransparentSystemBars(BaseActivity activity) {
        Window window = activity.getWindow();

        window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setFullscreen(BaseActivity activity) {
        // Window features must be requested before content is added, so callers must run this
        // before the activity's setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * getSize reports the area available to the app, which can leave out system decorations such
     * as the navigation bar; getRealWidth and getRealHeight use getRealSize for the full physical
     * display.
     */
    public static Point getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return size;
    }

    public static int getRealWidth(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();

        display.getRealSize(point);

        return point.x;
    }

    public static int getRealHeight(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();

        display.getRealSize(point);

        return point.y;
    }

    /**
     * Together these hide both the status and navigation bars and lay content out as if they were
     * absent; the sticky immersive flag lets a swipe show the bars briefly without clearing the
     * flags.
     */
    public static int getImmersiveFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Configuration can also report an undefined orientation, in which case both this and
     * isLandscape return false.
     */
    public static boolean isPortrait(BaseActivity baseActivity) {
        Configuration configuration = baseActivity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(BaseActivity baseActivity) {
        Configuration configuration = baseActivity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
