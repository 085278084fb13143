/*
 * Shows the home screen's two tiles, one for recordings and one for screenshots, and keeps an ads
 * area in step with premium status. A tile click asks AdsManager to show an interstitial and hands
 * it the matching open method as the callback, so the detail screen opens through that callback
 * rather than directly from the click. setupViews reads binding, so createContentView must have
 * run first.
 */
package com.elrelin.screenrecorder.ui.main;

import android.view.View;

import com.lanbenix.tormezo.AdsManager;
import com.bumptech.glide.Glide;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.ui.MainDetailActivity;

import app.binding.MainFragmentBinding;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import event.PremiumEvents;

public class HomeFragment extends BaseFragment {
    MainFragmentBinding binding;

    private void openVideoDetail() {
        MainDetailActivity.openDetail(getBaseActivity(), MainDetailActivity.ScreenType.VIDEO);
    }

    private void onVideoClick(View view) {
        AdsManager.getInstance().showInterstitialAd(getBaseActivity(), this::openVideoDetail);
    }

    private void openScreenshotDetail() {
        MainDetailActivity.openDetail(getBaseActivity(), MainDetailActivity.ScreenType.PHOTO);
    }

    private void onScreenshotClick(View view) {
        AdsManager.getInstance().showInterstitialAd(getBaseActivity(), this::openScreenshotDetail);
    }

    /**
     * Fed by the premium event stream: true hides the ads area with GONE so it takes no space in
     * the layout, and false shows it again.
     */
    private void setPlaceholderVisible(Boolean isRemovedAds) throws Throwable {
        if (isRemovedAds) {
            binding.lnAds.setVisibility(View.GONE);
        } else {
            binding.lnAds.setVisibility(View.VISIBLE);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View createContentView() {
        binding = MainFragmentBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void setupViews() {
        Glide.with(getBaseActivity()).load(R.drawable.img_video_3).into(binding.imgVideo);
        Glide.with(getBaseActivity()).load(R.drawable.img_screen_short_3).into(binding.imgPhoto);

        binding.lyVideo.setOnClickListener(this::onVideoClick);
        binding.lyPhoto.setOnClickListener(this::onScreenshotClick);

        // observeOn the main thread keeps the visibility change on the UI thread, and the
        // subscription is handed to the base class's disposables.
        addDisposables(PremiumEvents.instance.subject().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::setPlaceholderVisible));
    }
}
