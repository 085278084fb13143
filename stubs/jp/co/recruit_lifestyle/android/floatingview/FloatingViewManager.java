/*
 * Replacement for the floating view library (jp.co.recruit_lifestyle.android.floatingview), which
 * no registry here serves: it adds the bubble to the WindowManager over other apps, moves it with
 * a drag, shows a trash target while dragging, reports where a drag ended (or that the bubble was
 * dropped on the trash), passes the state, time and actions to the bubble, and removes everything
 * on dispose.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Adds one bubble as an overlay window and moves it by the raw distance of a drag. While dragging,
 * it shows a bottom-centre trash icon. When a drag ends inside a bottom band twice the trash size
 * tall, it removes everything and reports the drop. The library also shapes, animates and snaps
 * the bubble, none of which this stub does.
 */
public class FloatingViewManager {
    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    public static final int DISPLAY_MODE_HIDE_FULLSCREEN = 3;

    /** How the bubble is shown and where it starts. */
    public static class Options {
        /** Width over height of the bubble: 1.0 circle, 1.4142 rectangle. */
        public float shape = 1.0f;
        /** How far past the screen edge the bubble may go, in pixels. */
        public int overMargin = 0;
        /** Start position; Integer.MIN_VALUE puts it at the right edge, the middle of the screen. */
        public int floatingViewX = Integer.MIN_VALUE;
        public int floatingViewY = Integer.MIN_VALUE;
        /** 0 default, 1 left, 2 right, 3 fixed, 4 nearest edge, 5 thrown. */
        public int moveDirection = 0;
        public boolean usePhysics = true;
        public boolean animateInitialMove = true;
    }

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final ImageView trashView;
    private MainFloatingView floatingView;
    private WindowManager.LayoutParams params;
    private Rect safeInsetRect = new Rect();
    private int displayMode = DISPLAY_MODE_SHOW_ALWAYS;
    private int fixedTrashIcon;
    private int actionTrashIcon;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.trashView = new ImageView(context);
    }

    /** The area clear of the display cutout, in the activity's window; empty without a cutout. */
    public static Rect findCutoutSafeArea(Activity activity) {
        Rect area = new Rect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                area.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return area;
    }

    public void setSafeInsetRect(Rect rect) {
        safeInsetRect = rect == null ? new Rect() : rect;
    }

    public void setFixedTrashIconImage(int drawableRes) {
        fixedTrashIcon = drawableRes;
    }

    public void setActionTrashIconImage(int drawableRes) {
        actionTrashIcon = drawableRes;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (floatingView != null) {
            // DISPLAY_MODE_HIDE_FULLSCREEN keeps the bubble visible in this stub, while the
            // library hides it whenever a fullscreen app is in front.
            floatingView.setVisibility(mode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        }
    }

    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public void addViewToWindow(View view, Options options) {
        floatingView = (MainFloatingView) view;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Of the options only floatingViewX, floatingViewY and overMargin are read here; the
        // library also uses shape, moveDirection, usePhysics and animateInitialMove.
        params.x = options.floatingViewX == Integer.MIN_VALUE ? metrics.widthPixels - options.overMargin : options.floatingViewX;
        params.y = (options.floatingViewY == Integer.MIN_VALUE ? metrics.heightPixels / 2 : options.floatingViewY) + safeInsetRect.top;
        floatingView.setDragListener(new DragListener());
        windowManager.addView(floatingView, params);
        setDisplayMode(displayMode);
    }

    public void setActionListener(FloatingViewActionListener actionListener) {
        floatingView.setActionListener(actionListener);
    }

    /** 0 idle, 1 recording, 2 paused. */
    public void setRecordingState(int state) {
        floatingView.setState(state);
    }

    public void showRecordingTime(long millis) {
        floatingView.setTime(millis);
    }

    public void removeAllViewToWindow() {
        if (trashView.getParent() != null) {
            windowManager.removeView(trashView);
        }
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }
        floatingView = null;
    }

    private boolean overTrash(int y) {
        return y > context.getResources().getDisplayMetrics().heightPixels - trashSize() * 2;
    }

    private int trashSize() {
        return (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    private void showTrash(boolean armed) {
        trashView.setImageResource(armed ? actionTrashIcon : fixedTrashIcon);
        if (trashView.getParent() == null) {
            WindowManager.LayoutParams trashParams = new WindowManager.LayoutParams(trashSize(), trashSize(),
                    overlayType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            trashParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            windowManager.addView(trashView, trashParams);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - downRawX);
                    int dy = (int) (event.getRawY() - downRawY);
                    if (!dragging && Math.abs(dx) + Math.abs(dy) < 10) {
                        return false;
                    }
                    dragging = true;
                    params.x = downX + dx;
                    params.y = downY + dy;
                    windowManager.updateViewLayout(floatingView, params);
                    showTrash(overTrash(params.y));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    boolean finishing = overTrash(params.y);
                    if (trashView.getParent() != null) {
                        windowManager.removeView(trashView);
                    }
                    // After release the bubble stays where it was dropped in this stub; the
                    // library then moves it as moveDirection asks, by default to the nearer side
                    // edge.
                    listener.onTouchFinished(finishing, params.x, params.y);
                    if (finishing) {
                        removeAllViewToWindow();
                        listener.onFinishFloatingView();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
