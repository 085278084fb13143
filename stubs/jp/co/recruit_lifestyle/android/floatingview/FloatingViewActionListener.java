/*
 * Replacement for the floating view library (not served here): the bubble's action buttons.
 */
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewActionListener {
    void onHomeClick();

    void onSettingsClick();

    void onRecordClick();

    void onResumeClick();

    void onStopClick();

    void onPauseClick();
}
