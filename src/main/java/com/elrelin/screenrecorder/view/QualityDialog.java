/*
 * Presents four bitrate levels as radio buttons, checks the one read through RecorderUtils and
 * reports a newly picked BitrateOption to the listener, then closes. Labels come from string
 * resources through the stored context rather than from the enum. Cancel closes without a
 * callback, and storing the pick is left to the listener.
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
import com.elrelin.screenrecorder.recorder.BitrateOption;
import com.elrelin.screenrecorder.util.RecorderUtils;

import app.binding.DialogChooseQualityBinding;

/**
 * Dialog for selecting video quality/bitrate settings.
 * Displays available bitrate options and allows user to select preferred quality level.
 */
public class QualityDialog extends Dialog {

    private OnSelectListener<BitrateOption> listener;
    private DialogChooseQualityBinding binding;
    /**
     * Set by every constructor because onCreate needs it to resolve the label strings.
     */
    private Context context;
    /**
     * Only drives the initial check; it is not updated when the user picks another level.
     */
    private BitrateOption selectedQuality;

    public QualityDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void onQualityChecked(RadioGroup group, int checkedId) {
        // With no listener set, a pick is ignored and the dialog stays open.
        if (listener == null) return;
        switch (checkedId) {
            // Mapping is rb1 AUTO, rb2 HIGH, rb3 MEDIUM, rb4 LOW; the preselection switch and
            // label lines in onCreate use the same order, so a reorder must touch all three.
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
            default:
                break;
        }
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(OnSelectListener<BitrateOption> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogChooseQualityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The saved level is applied before the change listener is attached below, so restoring it
        // does not count as a pick.
        selectedQuality = RecorderUtils.getSavedQuality();
        switch (selectedQuality) {
            case AUTO:
                binding.rb1.setChecked(true);
                break;
            case HIGH:
                binding.rb2.setChecked(true);
                break;
            case MEDIUM:
                binding.rb3.setChecked(true);
                break;
            case LOW:
                binding.rb4.setChecked(true);
                break;
            default:
                break;
        }

        // Text set here from resources replaces whatever the layout declares for these buttons.
        binding.rb1.setText(context.getString(R.string.auto));
        binding.rb2.setText(context.getString(R.string.lb_high));
        binding.rb3.setText(context.getString(R.string.lb_medium));
        binding.rb4.setText(context.getString(R.string.lb_low));

        binding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onQualityChecked(radioGroup, i));
        binding.tvCancel.setOnClickListener(view -> onCloseClicked(view));
    }

    public QualityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected QualityDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
}
