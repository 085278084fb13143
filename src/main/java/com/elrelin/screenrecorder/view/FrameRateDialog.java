/*
 * Shows a no-title dialog of four radio buttons for the recording frame rate, checks the one
 * matching the value read through RecorderUtils and hands a newly picked FrameRate to the listener
 * before closing. Storing the pick is left to the listener; cancel just closes.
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
import com.elrelin.screenrecorder.recorder.FrameRate;
import com.elrelin.screenrecorder.util.RecorderUtils;

import app.binding.DialogChooseFpsBinding;

/**
 * Dialog for selecting frame rate settings.
 * Displays the available frame rate options and allows user selection.
 */
public class FrameRateDialog extends Dialog {

    private OnSelectListener<FrameRate> listener;
    private DialogChooseFpsBinding binding;
    /**
     * Read once in onCreate and used only to choose the initially checked button.
     */
    private FrameRate selectedFrameRate;

    public FrameRateDialog(@NonNull Context context) {
        super(context);
    }

    private void onFrameRateChecked(RadioGroup group, int checkedId) {
        // Without a listener the method returns before dismiss, so the dialog stays open until
        // cancelled. RadioGroup reports only a change, so tapping the option already checked never
        // reaches here.
        if (listener == null) return;
        switch (checkedId) {
            // This button-to-value mapping must match the preselection switch and the labels in
            // onCreate: rb1 AUTO, rb2 FPS60, rb3 FPS30, rb4 FPS15.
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
            default:
                break;
        }
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(OnSelectListener<FrameRate> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DialogChooseFpsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getWindow() != null) {
            // A transparent background lets the layout's own shape show; width stretches to the
            // screen while height follows the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        selectedFrameRate = RecorderUtils.getSavedFrameRate();
        switch (selectedFrameRate) {
            case AUTO:
                binding.rb1.setChecked(true);
                break;
            case FPS15:
                binding.rb4.setChecked(true);
                break;
            case FPS30:
                binding.rb3.setChecked(true);
                break;
            case FPS60:
                binding.rb2.setChecked(true);
                break;
            default:
                break;
        }

        binding.rb1.setText(FrameRate.AUTO.getLabel());
        binding.rb2.setText(FrameRate.FPS60.getLabel());
        binding.rb3.setText(FrameRate.FPS30.getLabel());
        binding.rb4.setText(FrameRate.FPS15.getLabel());

        // Attached after the preselection above, so checking the saved option does not fire a
        // selection and close the dialog at once.
        binding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onFrameRateChecked(radioGroup, i));
        binding.tvCancel.setOnClickListener(view -> onCloseClicked(view));

    }

    public FrameRateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FrameRateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
