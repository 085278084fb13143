/*
 * Replacement for the floating view library (not served here): the bubble itself, a round icon
 * that opens a row of actions, showing the recording state and time it is given.
 */
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class MainFloatingView extends LinearLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    private final TextView icon;
    private final LinearLayout actions;
    private final TextView time;
    private final TextView home;
    private final TextView settings;
    private final TextView record;
    private final TextView pause;
    private final TextView resume;
    private final TextView stop;
    private FloatingViewActionListener actionListener;
    private OnTouchListener dragListener;
    private boolean dragging;
    private int state = STATE_IDLE;

    public MainFloatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        icon = label("●");
        icon.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xE5, 0x39, 0x35));
        icon.setBackground(circle);
        addView(icon);
        actions = new LinearLayout(context);
        icon.setOnClickListener(v -> actions.setVisibility(actions.getVisibility() == VISIBLE ? GONE : VISIBLE));
        actions.setBackgroundColor(Color.WHITE);
        actions.setVisibility(GONE);
        addView(actions);
        time = label("00:00");
        home = action("Home", () -> actionListener.onHomeClick());
        settings = action("Settings", () -> actionListener.onSettingsClick());
        record = action("Record", () -> actionListener.onRecordClick());
        pause = action("Pause", () -> actionListener.onPauseClick());
        resume = action("Resume", () -> actionListener.onResumeClick());
        stop = action("Stop", () -> actionListener.onStopClick());
        actions.addView(time);
        setState(STATE_IDLE);
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }

    private TextView action(String text, Runnable onClick) {
        TextView view = label(text);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> {
            if (actionListener != null) {
                onClick.run();
            }
        });
        actions.addView(view);
        return view;
    }

    /** Marks the icon as the active one. */
    public void setImageSelected(boolean selected) {
        icon.setAlpha(selected ? 1f : 0.6f);
    }

    public void setActionListener(FloatingViewActionListener listener) {
        actionListener = listener;
    }

    /** Idle shows home, settings and record; recording shows the time, pause and stop; paused shows the time, resume and stop. */
    public void setState(int state) {
        this.state = state;
        boolean busy = state != STATE_IDLE;
        time.setVisibility(busy ? VISIBLE : GONE);
        home.setVisibility(busy ? GONE : VISIBLE);
        settings.setVisibility(busy ? GONE : VISIBLE);
        record.setVisibility(busy ? GONE : VISIBLE);
        pause.setVisibility(state == STATE_RECORDING ? VISIBLE : GONE);
        resume.setVisibility(state == STATE_PAUSED ? VISIBLE : GONE);
        stop.setVisibility(busy ? VISIBLE : GONE);
        if (!busy) {
            setTime(0L);
        }
    }

    public int getState() {
        return state;
    }

    public void setTime(long millis) {
        long seconds = millis / 1000;
        time.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public CharSequence getTimeText() {
        return time.getText();
    }

    /** Sees every touch first: once it takes one, the gesture is a drag and the buttons get a cancel. */
    void setDragListener(OnTouchListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dragListener != null && dragListener.onTouch(this, event)) {
            if (!dragging) {
                dragging = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return true;
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
