/*
 * Lets the user choose a recording resolution from six radio buttons, hiding any size the device's
 * AVC encoder cannot produce. On creation it asks CodecFinder for AVC encoders, lets RecorderUtils
 * choose one and tests each option's recording size against that codec's video capabilities. The
 * saved resolution is checked, and a new pick goes to the listener before the dialog closes;
 * storing it is the listener's job.
 */
package com.elrelin.screenrecorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.recorder.CodecFinder;
import com.elrelin.screenrecorder.recorder.ResolutionOption;
import com.elrelin.screenrecorder.util.RecorderUtils;

import app.binding.DialogChooseResolutionBinding;

/**
 * Dialog for selecting video resolution settings.
 * Provides a radio button interface to choose from available resolution options.
 */
public class ResolutionDialog extends Dialog {

    private OnSelectListener<ResolutionOption> listener;
    private DialogChooseResolutionBinding binding;
    /**
     * Read once in onCreate to choose the initially checked button.
     */
    private ResolutionOption selectedResolution;
    /**
     * Codec chosen by RecorderUtils from the encoders found; stays null until encoders arrive, and
     * when none are reported.
     */
    private MediaCodecInfo codecInfo;

    public ResolutionDialog(@NonNull Context context) {
        super(context);
    }

    private void loadEncoders() {
        // Asks for encoders of the AVC (H.264) video type; the result arrives through
        // onEncodersFound.
        CodecFinder.findEncoders(MediaFormat.MIMETYPE_VIDEO_AVC, this::onEncodersFound);
    }

    // Hides the resolutions that the chosen AVC encoder does not support.
    private void onEncodersFound(MediaCodecInfo[] encoders) {
        // An empty result hides nothing, leaving all six options selectable.
        if (encoders.length > 0) {
            codecInfo = RecorderUtils.selectBestAvcCodec(encoders);

            for (ResolutionOption option : ResolutionOption.values()) {
                // getRecordSize derives a size from the option's height; first is passed to
                // isSizeSupported as the width and second as the height. When the size for R_1080P
                // fails the check, rb1 is set GONE, so it takes no space and cannot be picked.
                Pair<Integer, Integer> size = RecorderUtils.getRecordSize(option.getHeight());
                if (!codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().isSizeSupported(size.first, size.second)) {
                    // Buttons map to options in the same fixed order used throughout the class,
                    // rb1 for R_1080P down to rb6 for R_240P.
                    switch (option) {
                        case R_1080P:
                            binding.rb1.setVisibility(View.GONE);
                            break;
                        case R_720P:
                            binding.rb2.setVisibility(View.GONE);
                            break;
                        case R_540P:
                            binding.rb3.setVisibility(View.GONE);
                            break;
                        case R_480P:
                            binding.rb4.setVisibility(View.GONE);
                            break;
                        case R_360P:
                            binding.rb5.setVisibility(View.GONE);
                            break;
                        case R_240P:
                            binding.rb6.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    private void onResolutionChecked(RadioGroup group, int checkedId) {
        // No listener means no callback and no dismiss; only a changed selection reaches here.
        if (listener == null) return;
        switch (checkedId) {
            // Must stay aligned with the hiding switch, the preselection switch and the label
            // lines: rb1 R_1080P, rb2 R_720P, rb3 R_540P, rb4 R_480P, rb5 R_360P, rb6 R_240P.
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
            default:
                break;
        }
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setListener(OnSelectListener<ResolutionOption> listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DialogChooseResolutionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Runs only once binding exists, because onEncodersFound hides buttons through it and may
        // run before this call returns.
        loadEncoders();

        selectedResolution = RecorderUtils.getSavedResolution();
        // Restoring the saved option here, before the change listener below is attached, does not
        // count as a pick.
        switch (selectedResolution) {
            case R_1080P:
                binding.rb1.setChecked(true);
                break;
            case R_720P:
                binding.rb2.setChecked(true);
                break;
            case R_540P:
                binding.rb3.setChecked(true);
                break;
            case R_480P:
                binding.rb4.setChecked(true);
                break;
            case R_360P:
                binding.rb5.setChecked(true);
                break;
            case R_240P:
                binding.rb6.setChecked(true);
                break;
            default:
                break;
        }

        binding.rb1.setText(ResolutionOption.R_1080P.getLabel());
        binding.rb2.setText(ResolutionOption.R_720P.getLabel());
        binding.rb3.setText(ResolutionOption.R_540P.getLabel());
        binding.rb4.setText(ResolutionOption.R_480P.getLabel());
        binding.rb5.setText(ResolutionOption.R_360P.getLabel());
        binding.rb6.setText(ResolutionOption.R_240P.getLabel());

        // Attached last so the preselection above does not immediately report a pick and close the
        // dialog.
        binding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onResolutionChecked(radioGroup, i));
        binding.tvCancel.setOnClickListener(view -> onCloseClicked(view));
    }

    public ResolutionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ResolutionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
