/*
 * Shows a crop toolbar with two aspect-ratio choices plus close and save buttons, and forwards
 * each tap to the hosting context through CropCallback. The host is picked up in onAttach, and
 * only when it implements the interface. initViews then highlights the free ratio and wires the
 * two ratio taps, while ButterKnife wires the close and save taps through the @OnClick methods.
 * The two ratio labels act as a pair: selecting one recolors both, so exactly one shows the
 * primary color and its selected icon.
 */
package com.elrelin.screenrecorder.ui.crop;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;

public class CropImageFragment extends BaseFragment {

    @BindView(R.id.tvAspectRatioFree)
    TextView mTvAspectRatioFree;
    @BindView(R.id.tvAspectRatioOne)
    TextView mTvAspectRatioOne;

    /**
     * Receives the crop actions; assigned in onAttach and left null when the host does not
     * implement CropCallback.
     */
    private CropCallback callback;

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in.
     */
    public static CropImageFragment newInstance() {
        Bundle args = new Bundle();
        CropImageFragment fragment = new CropImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The icon goes in the top drawable slot, so it sits above the label text; the other label is
     * reset to white text and its plain icon.
     */
    private void selectFreeRatio() {
        mTvAspectRatioFree.setTextColor(getResources().getColor(R.color.colorPrimary));
        mTvAspectRatioFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fullscreen_select, 0, 0);
        mTvAspectRatioOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_shapes_and_symbols, 0, 0);
        mTvAspectRatioOne.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void selectOneRatio() {
        mTvAspectRatioOne.setTextColor(getResources().getColor(R.color.colorPrimary));
        mTvAspectRatioFree.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvAspectRatioOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_shapes_select, 0, 0);
        mTvAspectRatioFree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fullscreen, 0, 0);
    }

    /**
     * Free ratio is the starting highlight. Each tap notifies the host first and then updates the
     * highlight, so the host is told about a ratio even when it is already selected.
     */
    @Override
    public void initViews() {
        selectFreeRatio();

        mTvAspectRatioFree.setOnClickListener(v -> {
            callback.onRatioFreeSelected();
            selectFreeRatio();
        });

        mTvAspectRatioOne.setOnClickListener(v -> {
            callback.onRatioOneSelected();
            selectOneRatio();
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crop_image;
    }

    /**
     * The instanceof check means a host without the interface causes no ClassCastException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CropCallback) {
            callback = (CropCallback) context;
        }
    }

    @OnClick(R.id.imgCloseCrop)
    void onClose() {
        callback.onCloseCrop();
    }

    @OnClick(R.id.imgSaveImageCrop)
    void onSaveImage() {
        callback.onSaveCrop();
    }

    public interface CropCallback {
        void onRatioOneSelected();

        void onRatioFreeSelected();

        void onCloseCrop();

        void onSaveCrop();
    }
}
