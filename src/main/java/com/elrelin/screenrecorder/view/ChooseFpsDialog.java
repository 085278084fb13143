/*
 * Shows a frame-rate picker as a title-less, full-width dialog with four radio buttons. onCreate
 * inflates the layout and binds the views through ButterKnife. It checks the button that matches
 * the frame rate RecorderUtils reports as saved, and labels each button from its FrameRate
 * constant. A later check change is mapped from button id to a FrameRate, passed to the listener
 * given through setListener, and then the dialog closes. The Cancel view only closes the dialog. A
 * listener must be set before the user picks, since a pick made with no listener does nothing.
 */
package com.elrelin.screenrecorder.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.util.RecorderUtils;

public class ChooseFpsDialog extends Dialog {

    /**
     * Buttons are matched to values by id: rb1 is AUTO, rb2 is FPS60, rb3 is FPS30 and rb4 is
     * FPS15. The pre-check switch, the labels and the change listener all use this same mapping.
     */
    @BindView(R.id.rb1) RadioButton rbFpsAuto;
    @BindView(R.id.rb2) RadioButton rbFps60;
    @BindView(R.id.rb3) RadioButton rbFps30;
    @BindView(R.id.rb4) RadioButton rbFps15;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    private FrameRate selectedFps;
    private OnSelectListener<FrameRate> listener;

    /**
     * The binding class wires this to the Cancel view. It closes the dialog without calling the
     * listener.
     */
    @OnClick(R.id.tvCancel)
    void onCancelClick() {
        dismiss();
    }

    public ChooseFpsDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseFpsDialog(@NonNull Context context,
                           int themeResId) {
        super(context, themeResId);
    }

    protected ChooseFpsDialog(@NonNull Context context,
                              boolean cancelable,
                              @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_fps);
        // Looks up the views in the window's decor view, so it only works after setContentView. A
        // missing id throws here.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame. The window is then stretched to full width, and its height
            // fits the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The saved choice is checked before the change listener is attached, so restoring it
        // neither reports a selection nor closes the dialog.
        selectedFps = RecorderUtils.getSavedFrameRate();
        switch (selectedFps) {
            case AUTO:
                rbFpsAuto.setChecked(true);
                break;
            case FPS60:
                rbFps60.setChecked(true);
                break;
            case FPS30:
                rbFps30.setChecked(true);
                break;
            case FPS15:
                rbFps15.setChecked(true);
                break;
        }
        rbFpsAuto.setText(FrameRate.AUTO.getLabel());
        rbFps60.setText(FrameRate.FPS60.getLabel());
        rbFps30.setText(FrameRate.FPS30.getLabel());
        rbFps15.setText(FrameRate.FPS15.getLabel());
        // For example, tapping rb3 reports FrameRate.FPS30 and then dismisses. With no listener
        // set, the lambda returns before dismiss, so the dialog stays open with the new button
        // checked.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (listener == null) return;
            switch (i) {
                case R.id.rb1:
                    listener.onSelect(FrameRate.AUTO);
                    break;
                case R.id.rb2:
                    listener.onSelect(FrameRate.FPS60);
                    break;
                case R.id.rb3:
                    listener.onSelect(FrameRate.FPS30);
                    break;
                case R.id.rb4:
                    listener.onSelect(FrameRate.FPS15);
                    break;
            }
            dismiss();
        });
    }

    /**
     * May be called before or after the dialog is shown. Only the listener held at the moment a
     * button is checked receives the value.
     */
    public void setListener(OnSelectListener<FrameRate> listener) {
        this.listener = listener;
    }
}
