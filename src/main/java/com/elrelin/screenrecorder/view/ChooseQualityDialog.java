/*
 * Shows a video-quality picker as a title-less, full-width dialog with four radio buttons.
 * onCreate inflates and binds the layout, checks the button for the BitrateOption that
 * RecorderUtils reports as saved, and takes each button's text from its constant's label. When the
 * check changes, the button id is mapped to a BitrateOption, the value goes to the listener set
 * through setListener, and the dialog closes. Cancel closes the dialog without reporting anything.
 * A pick made with no listener does nothing and leaves the dialog open.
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
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.util.RecorderUtils;

public class ChooseQualityDialog extends Dialog {

    /**
     * The id order fixes the values: rb1 is AUTO, rb2 is HIGH, rb3 is MEDIUM and rb4 is LOW. The
     * pre-check switch, the labels and the listener all follow this order.
     */
    @BindView(R.id.rb1) RadioButton rbAuto;
    @BindView(R.id.rb2) RadioButton rbHigh;
    @BindView(R.id.rb3) RadioButton rbMedium;
    @BindView(R.id.rb4) RadioButton rbLow;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    private BitrateOption selectedQuality;
    private OnSelectListener<BitrateOption> listener;

    /**
     * Wired to the Cancel view by the binding class. It closes the dialog without notifying the
     * listener.
     */
    @OnClick(R.id.tvCancel)
    void onCancelClick() {
        dismiss();
    }

    public ChooseQualityDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseQualityDialog(@NonNull Context context,
                               int themeResId) {
        super(context, themeResId);
    }

    protected ChooseQualityDialog(@NonNull Context context,
                                  boolean cancelable,
                                  @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_quality);
        // Searches the window's decor view, so it must follow setContentView. A missing id throws.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            // The transparent background lets the layout's own background replace the default
            // dialog frame. The width then fills the screen, and the height wraps the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Restored before the change listener is attached, so this initial check does not report a
        // value or dismiss the dialog.
        selectedQuality = RecorderUtils.getSavedQuality();
        switch (selectedQuality) {
            case AUTO:
                rbAuto.setChecked(true);
                break;
            case HIGH:
                rbHigh.setChecked(true);
                break;
            case MEDIUM:
                rbMedium.setChecked(true);
                break;
            case LOW:
                rbLow.setChecked(true);
                break;
        }
        // Labels are read from the same constants the listener reports, so a button's text and its
        // reported value come from one BitrateOption.
        rbAuto.setText(BitrateOption.AUTO.getLabel());
        rbHigh.setText(BitrateOption.HIGH.getLabel());
        rbMedium.setText(BitrateOption.MEDIUM.getLabel());
        rbLow.setText(BitrateOption.LOW.getLabel());
        // For example, tapping rb3 reports BitrateOption.MEDIUM, then dismisses. If no listener is
        // set, the early return skips dismiss and the dialog stays open.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (listener == null) return;
            switch (i) {
                case R.id.rb1:
                    listener.onSelect(BitrateOption.AUTO);
                    break;
                case R.id.rb2:
                    listener.onSelect(BitrateOption.HIGH);
                    break;
                case R.id.rb3:
                    listener.onSelect(BitrateOption.MEDIUM);
                    break;
                case R.id.rb4:
                    listener.onSelect(BitrateOption.LOW);
                    break;
            }
            dismiss();
        });
    }

    /**
     * Can be set before or after showing. The listener held when a button is checked is the one
     * called.
     */
    public void setListener(OnSelectListener<BitrateOption> listener) {
        this.listener = listener;
    }
}
