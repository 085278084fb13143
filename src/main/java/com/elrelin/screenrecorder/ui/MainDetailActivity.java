/*
 * Hosts one of three screens (video list, screenshots or settings), picked by an int extra, and
 * places the matching fragment in flContain under a toolbar titled for it. The static launch
 * helpers build the intent: the screen type, an optional shared-element transition name, an
 * optional request to show the rate dialog, and a flag saying whether back should simply finish or
 * should rebuild MainActivity. Every back press, and the toolbar's up arrow, first goes through
 * AdsManager's interstitial and only then leaves by one of those two routes. The rate dialog
 * appears only when requested and not yet rated, and its dismissal callback records the app as
 * rated.
 */
package com.elrelin.screenrecorder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;

import app.binding.MainDetailBinding;

import com.lanbenix.tormezo.AdsManager;
import com.lanbenix.ratemodule.RateCallbacks;
import com.lanbenix.ratemodule.RateDialogFragment;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseActivity;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.photo.PhotoFragment;
import com.elrelin.screenrecorder.ui.settings.SettingsFragment;
import com.elrelin.screenrecorder.ui.video.VideoListFragment;
import com.elrelin.screenrecorder.util.AppSettings;

/**
 * setupViews reads binding, so it relies on createContentView having run first.
 */
public class MainDetailActivity extends BaseActivity implements RateCallbacks.Listener {

    /**
     * Plain int constants used as the annotation on the screenType parameters of the launch
     * helpers.
     */
    public @interface ScreenType {
        int VIDEO = 0;
        int PHOTO = 1;
        int SETTINGS = 2;
    }

    private static final String DETAIL_SCREEN_KEY = "detail_screen_key";
    private static final String TRANSITION_NAME_KEY = "transition_name_key";
    private static final String SHOW_RATE_KEY = "show_rate_key";
    /**
     * Read with a default of true, so a launch that never sets it finishes on back.
     */
    private static final String FROM_MAIN_KEY = "from_main_key";
    private MainDetailBinding binding;
    private RateDialogFragment rateDialog;

    @Override
    public View createContentView() {
        binding = MainDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void showRateDialog() {
        if (rateDialog == null) {
            rateDialog = RateDialogFragment.Companion.newInstance("com.elrelin.screenrecorder");
        }
        // show() gives the fragment a tag, so a dialog that is already shown is not shown twice.
        if (rateDialog.getTag() == null) {
            try {
                // show() throws IllegalStateException once the activity has saved its state; the
                // error is printed and the dialog is simply not shown.
                rateDialog.show(getSupportFragmentManager(), RateDialogFragment.class.getSimpleName());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupViews() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // A missing extra falls back to VIDEO; a value other than 0, 1 or 2 hits default, leaving
        // fragment null, so nothing is committed and the toolbar title stays unset.
        int screenType = getIntent().getIntExtra(DETAIL_SCREEN_KEY, ScreenType.VIDEO);

        BaseFragment fragment = null;
        switch (screenType) {
            case ScreenType.VIDEO:
                fragment = VideoListFragment.newInstance();
                binding.toolbar.setTitle(getString(R.string.your_video));
                break;
            case ScreenType.PHOTO:
                fragment = PhotoFragment.newInstance();
                binding.toolbar.setTitle(getString(R.string.your_screenshot));
                break;
            case ScreenType.SETTINGS:
                fragment = SettingsFragment.newInstance();
                binding.toolbar.setTitle(getString(R.string.settings));
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.flContain, fragment);
            ft.commit();
        }

        // Only startWithTransition puts this extra; for the other launch helpers it is null.
        String nameTransition = getIntent().getStringExtra(TRANSITION_NAME_KEY);
        // Giving the toolbar the same transition name as the tapped view makes the toolbar the
        // target of the shared-element animation.
        binding.toolbar.setTransitionName(nameTransition);
        // SHOW_RATE_KEY is only true from openDetailFull with showRate set.
        if (getIntent().getBooleanExtra(SHOW_RATE_KEY, false) && !AppSettings.isRated()) {
            showRateDialog();
        }
        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // every back press while the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // From openDetailFull with isFlag set, or from openDetailNewTask, this reads
                // false: the detail screen was started in a cleared task, so back starts
                // MainActivity instead of finishing.
                if (getIntent().getBooleanExtra(FROM_MAIN_KEY, true)) {
                    // The screen is left in the ad manager's callback, so it stays open until the
                    // interstitial step hands control back.
                    AdsManager.getInstance().showInterstitialAd(MainDetailActivity.this, this::finishScreen);
                } else {
                    AdsManager.getInstance().showInterstitialAd(MainDetailActivity.this, this::openMainScreen);
                }
            }

            private void finishScreen() {
                finish();
            }

            private void openMainScreen() {
                Intent mainIntent = new Intent(MainDetailActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Sends the up arrow through the dispatcher, so it takes the same ad-then-leave path
            // as the back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the view's transition name both as the shared element name and as an extra, which
     * setupViews puts on the toolbar so the animation has a matching target.
     */
    public static void startWithTransition(Activity context, View view, @ScreenType int screenType) {
        Intent intent = new Intent(context, MainDetailActivity.class);
        intent.putExtra(DETAIL_SCREEN_KEY, screenType);
        intent.putExtra(TRANSITION_NAME_KEY, view.getTransitionName());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, view.getTransitionName());
        context.startActivity(intent, options.toBundle());
    }

    public static void openDetail(Context context, @ScreenType int screenType) {
        // Goes through openDetailWithFlags and then openDetailFull with isFlag and showRate both
        // false.
        MainDetailActivity.openDetailWithFlags(context, screenType, false);
    }

    public static void openDetailWithFlags(Context context, @ScreenType int screenType, boolean isFlag) {
        MainDetailActivity.openDetailFull(context, screenType, isFlag, false);
    }

    public static void openDetailFull(Context context, @ScreenType int screenType, boolean isFlag, boolean showRate) {
        Intent intent = new Intent(context, MainDetailActivity.class);
        intent.putExtra(DETAIL_SCREEN_KEY, screenType);
        // With isFlag true the activity starts in a new, cleared task, so the caller's context
        // need not be an activity, and back then rebuilds MainActivity.
        if (isFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(FROM_MAIN_KEY, false);
        } else {
            intent.putExtra(FROM_MAIN_KEY, true);
        }
        // The extra is added only when true; when it is absent, setupViews reads false.
        if (showRate) {
            intent.putExtra(SHOW_RATE_KEY, true);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as openDetailFull with isFlag true, except that
     * FLAG_ACTIVITY_CLEAR_TOP is not added and no rate extra can be set.
     */
    public static void openDetailNewTask(Context context, @ScreenType int screenType) {
        Intent intent = new Intent(context, MainDetailActivity.class);
        intent.putExtra(DETAIL_SCREEN_KEY, screenType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(FROM_MAIN_KEY, false);
        context.startActivity(intent);
    }

    @Override
    public void onRateDialogDismissed() {
        if (rateDialog.isVisible()) {
            rateDialog.dismiss();
        }
        AppSettings.setRated(true);
    }
}
