/*
 * Shows a recording-resolution picker as a title-less, full-width dialog with six radio buttons.
 * onCreate inflates and binds the layout and checks the button for the ResolutionOption that
 * RecorderUtils reports as saved. It labels each button from its constant, then listens for check
 * changes. Each change maps the button id to a ResolutionOption, passes it to the listener given
 * through setListener, and closes the dialog. Cancel only closes the dialog. Without a listener, a
 * pick is ignored and the dialog stays open.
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
import com.elrelin.screenrecorder.recorder.ResolutionOption;
import com.elrelin.screenrecorder.util.RecorderUtils;

public class ChooseResolutionDialog extends Dialog {

    /**
     * rb1 to rb6 stand for R_1080P, R_720P, R_540P, R_480P, R_360P and R_240P, in that order. The
     * pre-check switch, the labels and the change listener all use this mapping, so a change to
     * one must be made in all three.
     */
    @BindView(R.id.rb1) RadioButton rb1;
    @BindView(R.id.rb2) RadioButton rb2;
    @BindView(R.id.rb3) RadioButton rb3;
    @BindView(R.id.rb4) RadioButton rb4;
    @BindView(R.id.rb5) RadioButton rb5;
    @BindView(R.id.rb6) RadioButton rb6;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    private ResolutionOption selectedResolution;
    private OnSelectListener<ResolutionOption> listener;

    /**
     * Wired to the Cancel view by the binding class. It closes the dialog without calling the
     * listener.
     */
    @OnClick(R.id.tvCancel)
    void onCancelClick() {
        dismiss();
    }

    public ChooseResolutionDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseResolutionDialog(@NonNull Context context,
                                  int themeResId) {
        super(context, themeResId);
    }

    protected ChooseResolutionDialog(@NonNull Context context,
                                     boolean cancelable,
                                     @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_resolution);
        // Finds the views in the window's decor view, so it needs the content set first. A missing
        // id throws.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            // The transparent window background lets the layout's own background show instead of
            // the default dialog frame. The window is then widened to full width, and its height
            // wraps the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The saved value is applied before the change listener exists, so restoring it does not
        // report a selection or dismiss the dialog.
        selectedResolution = RecorderUtils.getSavedResolution();
        switch (selectedResolution) {
            case R_1080P:
                rb1.setChecked(true);
                break;
            case R_720P:
                rb2.setChecked(true);
                break;
            case R_540P:
                rb3.setChecked(true);
                break;
            case R_480P:
                rb4.setChecked(true);
                break;
            case R_360P:
                rb5.setChecked(true);
                break;
            case R_240P:
                rb6.setChecked(true);
                break;
        }
        // Text comes from the same constants the listener reports, so each button shows the label
        // of the value it sends.
        rb1.setText(ResolutionOption.R_1080P.getLabel());
        rb2.setText(ResolutionOption.R_720P.getLabel());
        rb3.setText(ResolutionOption.R_540P.getLabel());
        rb4.setText(ResolutionOption.R_480P.getLabel());
        rb5.setText(ResolutionOption.R_360P.getLabel());
        rb6.setText(ResolutionOption.R_240P.getLabel());
        // For example, tapping rb4 reports ResolutionOption.R_480P, then dismisses. If no listener
        // is set, the lambda returns before dismiss, so the new button stays checked and the
        // dialog stays open.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (listener == null) return;
            switch (i) {
                case R.id.rb1:
                    listener.onSelect(ResolutionOption.R_1080P);
                    break;
                case R.id.rb2:
                    listener.onSelect(ResolutionOption.R_720P);
                    break;
                case R.id.rb3:
                    listener.onSelect(ResolutionOption.R_540P);
                    break;
                case R.id.rb4:
                    listener.onSelect(ResolutionOption.R_480P);
                    break;
                case R.id.rb5:
                    listener.onSelect(ResolutionOption.R_360P);
                    break;
                case R.id.rb6:
                    listener.onSelect(ResolutionOption.R_240P);
                    break;
            }
            dismiss();
        });
    }

    /**
     * Only the listener held at the moment a button is checked receives the value. Setting it
     * after showing works as well.
     */
    public void setListener(OnSelectListener<ResolutionOption> listener) {
        this.listener = listener;
    }
}
