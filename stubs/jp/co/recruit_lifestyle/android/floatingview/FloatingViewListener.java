/*
 * Replacement for the floating view library (jp.co.recruit_lifestyle.android.floatingview), which
 * no registry here serves: what the bubble's owner hears.
 */
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {
    /** The bubble was dropped onto the trash and is gone. */
    void onFinishFloatingView();

    /** A drag ended: isFinishing is true when it was dropped onto the trash; x and y are its position. */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
