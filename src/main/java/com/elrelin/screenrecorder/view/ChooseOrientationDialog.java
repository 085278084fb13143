/*
 * Shows a two-option orientation picker as a title-less, full-width dialog. onCreate inflates and
 * binds the layout, then checks portrait or landscape from the stored AppSettings value. It then
 * listens for check changes, reports 0 for rb1 or 1 for rb2 to the listener, and closes. Cancel
 * closes the dialog without reporting anything. With no listener set, a pick is ignored and the
 * dialog stays open.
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
import com.elrelin.screenrecorder.util.AppSettings;

public class ChooseOrientationDialog extends Dialog {

    @BindView(R.id.rb1) RadioButton rbPortrait;
    @BindView(R.id.rb2) RadioButton rbLandscape;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    /**
     * Receives 0 or 1, the same encoding that AppSettings.getOrientation is compared against in
     * onCreate.
     */
    private OnSelectListener<Integer> listener;

    @OnClick(R.id.tvCancel)
    void onCancelClick() {
        dismiss();
    }

    public ChooseOrientationDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseOrientationDialog(@NonNull Context context,
                                   int themeResId) {
        super(context, themeResId);
    }

    protected ChooseOrientationDialog(@NonNull Context context,
                                      boolean cancelable,
                                      @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_orientation);
        // Needs the content set first, since it finds the views in the window's decor view.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            // The transparent background lets the layout's own background show. The window then
            // spans the full width, and its height fits the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Stored orientation: 0 is portrait, 1 is landscape
        if (AppSettings.getOrientation() == 0) {
            rbPortrait.setChecked(true);
        } else {
            // Reached for any stored value other than 0, not only 1.
            rbLandscape.setChecked(true);
        }
        // Attached after the initial check, so restoring the stored value neither reports nor
        // dismisses. For example, tapping rb2 reports 1 and then closes the dialog.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (listener == null) return;
            switch (i) {
                case R.id.rb1:
                    listener.onSelect(0);
                    break;
                case R.id.rb2:
                    listener.onSelect(1);
                    break;
            }
            dismiss();
        });
    }

    /**
     * Only the listener held at the moment of the check change is called.
     */
    public void setListener(OnSelectListener<Integer> listener) {
        this.listener = listener;
    }
}
