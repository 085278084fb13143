/*
 * Shows a no-title dialog of two radio buttons for the orientation setting, pre-checks the one
 * matching the stored code and passes the user's pick to the listener as a plain integer before
 * closing. Storing the new code is left to the listener.
 */
package com.elrelin.screenrecorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.util.AppSettings;

import app.binding.DialogChooseOrientationBinding;

/**
 * Dialog for selecting orientation settings.
 * Displays the two orientation options and allows user selection.
 */
public class OrientationDialog extends Dialog {

    private OnSelectListener<Integer> listener;
    private DialogChooseOrientationBinding binding;

    public OrientationDialog(@NonNull Context context) {
        super(context);
    }

    private void onOrientationChecked(RadioGroup group, int checkedId) {
        // No listener means no callback and no dismiss; only a changed selection reaches here.
        if (listener == null) return;
        switch (checkedId) {
            case R.id.rb1:
                // rb1 stands for code 0 and rb2 for code 1, matching the preselection in onCreate.
                listener.onSelect(0);
                break;
            case R.id.rb2:
                listener.onSelect(1);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(OnSelectListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DialogChooseOrientationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        int orientation = AppSettings.getOrientation();
        // Any stored code other than 0 checks rb2; an unset key reads back as 0 through
        // PreferenceHelper, so it starts on rb1.
        if (orientation == 0) {
            binding.rb1.setChecked(true);
        } else {
            binding.rb2.setChecked(true);
        }

        // Registered after the preselection so the initial check does not report a pick and close
        // the dialog.
        binding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onOrientationChecked(radioGroup, i));
        binding.tvCancel.setOnClickListener(view -> onCloseClicked(view));
    }

    public OrientationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OrientationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
