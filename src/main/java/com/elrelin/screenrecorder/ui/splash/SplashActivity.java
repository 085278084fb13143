/*
 * Splash screen that runs consent gathering, remote config, billing state and a timed progress bar
 * side by side, then moves on once both the progress and consent have finished. A background
 * thread advances the bar for about four seconds; at the end it marks progressDone on the UI
 * thread and navigates if consent is already complete, otherwise the consent callback navigates.
 * navigateNext first asks for a language, then for the overlay permission when needed, and finally
 * opens MainActivity, with the purchase screen on top for non-premium users who are online.
 * Billing updates overwrite the stored premium flag and cache the weekly product's trial length
 * and price.
 */
package com.elrelin.screenrecorder.ui.splash;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.TaskStackBuilder;

import com.android.billingclient.api.ProductDetails;
import com.lanbenix.tormezo.AdsConfig;
import com.lanbenix.tormezo.AdsInitializer;
import com.lanbenix.tormezo.ConsentManager;
import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.purchase.BaseBillingActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.elrelin.screenrecorder.ui.screenpermission.PermissionPopupActivity;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.PermissionPopupState;
import com.elrelin.screenrecorder.util.RecorderUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import app.binding.ActivitySplashBinding;
import premium.PremiumStore;

public class SplashActivity extends BaseBillingActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Makes loadAds run the ad SDK initialization at most once, even if the consent manager
     * reports more than once that ads may be requested.
     */
    private AtomicBoolean adRequested = new AtomicBoolean(false);
    /**
     * Turns true only when the progress loop ends; together with consent completion it decides
     * when navigateNext runs.
     */
    private boolean progressDone = false;
    private ConsentManager consentManager;
    private ActivitySplashBinding binding;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; the result goes to onLanguageResult.
     */
    private final ActivityResultLauncher<Intent> languageLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onLanguageResult(result));

    @Override
    public View createContentView() {
      binding = ActivitySplashBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBillingStateChanged() {
        AdsConfig.isPremium = isPremium();
        PremiumStore.setPremium(this, isPremium());
        if (!isPremium()) {
            // Prices are fetched only for non-premium users, and the observer is tied to this
            // activity's lifecycle.
            getProductDetailsMap().observe(this, this::applyPremiumPrices);
        }
    }

    private void applyPremiumPrices(Map<String, ProductDetails> detailsMap) {
        // Only the weekly product is read; if it is missing from the map, the saved trial days and
        // price stay as they were.
        ProductDetails weekly = detailsMap.get(PREMIUM_WEEKLY_9);
        if (weekly != null) {
            AppSettings.setFreeDayType(getFreeTrialDays(weekly.getProductId()));
            AppSettings.setTypePrice(getPrice(weekly));
        }
    }

  @Override
  public void setupViews() {
      consentManager = ConsentManager.getInstance(this);
      consentManager.gatherConsent(this, "", new ConsentManager.OnConsentListener() {
        @Override
        public void onGatheringComplete() {
          if (progressDone) {
            navigateNext();
          }
        }

        @Override
        public void onCanRequestAds() {
          // May be called repeatedly; adRequested keeps the initialization to a single run.
          loadAds();
        }
      });
      // This uses the stored premium flag until onBillingStateChanged updates it.
      AdsConfig.isPremium = PremiumStore.isPremium(this);
      fetchRemoteConfig();
      // The loop sleeps, so it runs on its own thread and posts every view update back to the UI
      // thread.
      new Thread(this::runLoadingProgress).start();
  }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings =
          new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(43200L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply values for the keys until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig
          .fetchAndActivate()
          .addOnCompleteListener(this, task -> onConfigFetched(remoteConfig, task));
    }

    private static void onConfigFetched(FirebaseRemoteConfig remoteConfig, Task task) {
        // A failed fetch writes nothing, so PermissionPopupState and AdsConfig keep whatever
        // values they already held.
        if (task.isSuccessful()) {
            boolean adsOnExit = remoteConfig.getBoolean("v10_screen_recorder_show_ads_exit");
            PermissionPopupState.getInstance().setEnabled(adsOnExit);

            long showAdsTime = remoteConfig.getLong("screen_recorder_time_show_ads");
            AdsConfig.getInstance().setTimeShowAds(showAdsTime);

            long timeShowAdsDialog = remoteConfig.getLong("time_show_ads_dialog");
            AdsConfig.getInstance().setTimeShowAdsDialog(timeShowAdsDialog);
        }
    }

    private void runLoadingProgress() {
        // The ratio is height over width of the full display, for example 2400 / 1080 ≈ 2.22, and
        // it is stored before any navigation.
        updateScreenRatio();
        // 100 steps of 40 ms take about 4 seconds; the last value posted is 99, not 100.
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(40);
                int finalI = i;
                runOnUiThread(() -> updateProgress(finalI));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Decided on the UI thread, where onGatheringComplete runs, so exactly one side navigates.
        runOnUiThread(() -> {
            progressDone = true;
            if (consentManager.isGatheringComplete()) {
                navigateNext();
            }
        });
    }

    private void updateProgress(int progress) {
      binding.progressBar.setProgress(progress);
    }

    private void navigateNext() {
        // The language choice comes first; the permission popup and the main screen are reached
        // only after a language has been set.
        if (AppSettings.isLanguageSet()) {
            // The overlay popup appears only on Android M and above, when overlays are not yet
            // allowed and the popup has not been shown before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !RecorderUtils.canDrawOverlays(getApplicationContext())
                    && !AppSettings.isAskPermissionPopup()) {
                runOnUiThread(this::openPermissionPopup);
            } else {
                runOnUiThread(this::openMain);
            }

        } else {
            // The language screen returns to onLanguageResult, which calls this method again with
            // the language now marked as set.
            languageLauncher.launch(new Intent(this, LanguageActivity.class));
        }
    }

    private void openPermissionPopup() {
        Intent intent = new Intent(this, PermissionPopupActivity.class);
        // Clearing the task and finishing removes the splash screen, so back does not return to
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void updateScreenRatio() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(size);
        AppSettings.setScreenRatio((float) size.y / size.x);
    }

    private void openMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The stack is built as MainActivity's parents, then MainActivity, then optionally
        // PurchaseActivity on top, so leaving the purchase screen lands on the main screen.
        TaskStackBuilder task = TaskStackBuilder.create(this);
        task.addParentStack(MainActivity.class);
        task.addNextIntent(mainIntent);
        // The purchase screen is added only when the user is not premium and a network is
        // available.
        if (!isPremium() && isNetworkAvailable()) {
            task.addNextIntent(new Intent(this, PurchaseActivity.class));
        }
        task.startActivities();
        finish();
    }

    private void loadAds() {
        // getAndSet returns the old value, so only the first call finds false and goes on to
        // initialize.
        if (adRequested.getAndSet(true)) {
            return;
        }

        AdsInitializer.INSTANCE.initialize(getApplicationContext(), false, false, SplashActivity::onAdsInitialized);
    }

    /**
     * Completion callback for the ad SDK; its status and numeric arguments are ignored.
     */
    private static Unit onAdsInitialized(String status, Long aLong) {
        return Unit.INSTANCE;
    }

    /**
     * The result code is not checked, so backing out of the language screen also marks the
     * language as set and the user is not asked again.
     */
    private void onLanguageResult(ActivityResult result) {
        AppSettings.setLanguageSet();
        navigateNext();
    }
}
