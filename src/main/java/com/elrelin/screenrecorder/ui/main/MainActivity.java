/*
 * Runs the main screen: a home fragment inside a navigation drawer, a one-time tutorial overlay,
 * and an options menu for the premium purchase and settings. The recorder foreground service
 * starts once the tutorial is done, either on attach if it was finished earlier or when its Done
 * button is tapped. HomeViewModel drives the flow through LiveData: a record event shows an
 * interstitial ad, and its callback opens the settings detail screen or first asks for storage or
 * media permission through MainPermissions. Premium state from billing or from the purchase screen
 * is copied into the ads config, PremiumStore and PremiumEvents, and the menu is rebuilt so the
 * purchase entry hides.
 */
package com.elrelin.screenrecorder.ui.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.lanbenix.tormezo.AdsConfig;
import com.lanbenix.tormezo.AdsManager;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.base.BaseFragment;
import com.elrelin.screenrecorder.overlayscreen.CustomFloatingViewService;
import com.elrelin.screenrecorder.ui.MainDetailActivity;
import com.elrelin.screenrecorder.ui.purchase.BaseBillingActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.elrelin.screenrecorder.util.AppSettings;
import com.elrelin.screenrecorder.util.RecorderUtils;
import app.binding.MainBinding;
import event.PremiumEvents;
import premium.PremiumStore;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Main screen hosting the home fragment and the navigation drawer
 */
@RuntimePermissions
public class MainActivity extends BaseBillingActivity {
    private HomeFragment homeFragment;
    private MainBinding binding;
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started. onPurchaseResult reads premium status from billing rather than from the
     * returned result.
     */
    private final ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPurchaseResult);

    /**
     * Set the title of the app bar
     */
    private void setToolbarTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * Open the detail screen, asking for media or storage permission first where needed
     */
    private void openRecorderOrRequestPermission() {
        // Three paths: if the permission is already held, the detail screen opens at once. On
        // Android 10 and above, read access is requested. On older versions, full storage
        // permission is requested.
        if (RecorderUtils.hasStoragePermission(this)) {
            MainDetailActivity.openDetail(this, MainDetailActivity.ScreenType.SETTINGS);
        } else if (RecorderUtils.isAndroidQOrAbove()) {
            MainPermissions.requestReadStoragePermission(this);
        } else {
            MainPermissions.requestStoragePermission(this);
        }
    }

    /**
     * Close the dialog
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Exit the application
     */
    private void finishApp(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Monitor ViewModel events and update the UI accordingly
     */
    private void observeViewModel() {
        // createViewModel returns the same activity-scoped instance on both calls, so both
        // observers watch one HomeViewModel. Passing this ties both observers to the activity
        // lifecycle.
        createViewModel().getRecordEvent().observe(this, this::onRecordEvent);
        createViewModel().getMessageEvent().observe(this, this::setToolbarTitle);
    }

    /**
     * Show an ad, then open the detail screen or request the needed permission
     */
    private void showAd() {
        // The detail screen or permission prompt comes only when AdsManager invokes the callback.
        AdsManager.getInstance().showInterstitialAd(this, this::openRecorderOrRequestPermission);

    }

    /**
     * Mark the tutorial as done, hide it and start the recorder service
     */
    private void finishTutorial() {
        AppSettings.setTutorialShowed();
        binding.layoutTutorial.tutorialContainer.setVisibility(View.GONE);
        startRecordService();
    }

    /**
     * Show the selected screen or do nothing if the screen is already selected
     */
    private void showFragment(BaseFragment fragment) {
        // Returning early for an already-added fragment avoids a second replace and a duplicate
        // back-stack entry for the same screen.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fr_main, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Open email application to send feedback and error reports
     */
    private void sendFeedbackEmail() {
        // The body holds a prompt string followed by manufacturer, model and SDK level. Body and
        // subject both go through Uri.encode, so spaces and line breaks survive in the mailto URI.
        String emailUri = "mailto:" + getString(R.string.email_address) + "?body=" + Uri.encode(getString(R.string.write_problems_suggestions) + "\n\n\n"
                + "From my phone " + android.os.Build.MANUFACTURER + "" + android.os.Build.MODEL + " - android " + Build.VERSION.SDK_INT);
        String appName = getString(R.string.app_name);
        if (!TextUtils.isEmpty(appName)) {
            emailUri += "&subject=" + Uri.encode("Feedback about application " + appName + " version 2.3.2(232)");
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(emailUri));
        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme; the chooser
        // lets the user pick one.
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
    }

    /**
     * Use dark system bar icons on the light bars
     */
    private void setStatusBarLight(Window window) {
        // API 30 and up use WindowInsetsController for light status bars. APIs 26 to 29 use the
        // legacy flags for both the status and navigation bars. APIs 23 to 25 can only lighten the
        // status bar. Older versions are left as they are, because the light-icon flags do not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && window.getInsetsController() != null) {
            window.getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupNavigation(String appName) {
        Window window = getWindow();

        // Draw the system bar background and make the status bar white
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setStatusBarLight(window);

        binding.toolbar.setBackgroundColor(Color.WHITE);

        // The drawer's header and item menu are inflated from these resources at runtime;
        // selections go to onNavigationItemSelected.
        binding.navigationView.inflateHeaderView(R.layout.nav_header_main_new);
        binding.navigationView.inflateMenu(R.menu.menu_nav_new);
        binding.navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvTitle.setText(appName);
    }

    private void initNavigation() {
        String appName = getString(R.string.app_name);
        // homeFragment must already be set by initViews, or showFragment returns without doing
        // anything.
        showFragment(homeFragment);
        setupNavigation(appName);
    }

    /**
     * Share the application via SNS and other media
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.elrelin.screenrecorder");
        startActivity(shareIntent);
    }

    /**
     * Show a dialog before exiting app
     */
    private void showExitDialog() {
        // The positive button is labelled with the cancel string and only dismisses; the negative
        // button, labelled exit, finishes the activity.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.exit)
                .setMessage(getString(R.string.exit_message))
                .setPositiveButton(getString(R.string.cancel), MainActivity::dismissDialog)
                .setNegativeButton(getString(R.string.exit), this::finishApp)
                .show();
    }

    /**
     * View info about developer
     */
    void openDeveloperPage() {
        try {
            // Tries the store's market scheme first. If no activity handles it, the web page is
            // tried, and if that also has no handler a toast is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example%20Publisher")));
        } catch (ActivityNotFoundException exception) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
            } catch (ActivityNotFoundException exception2) {
                Toast.makeText(this, "Cannot open link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Buy full version of the app
     */
    private void openPurchase() {
        purchaseLauncher.launch(new Intent(this, PurchaseActivity.class));
    }

    private void startRecordService() {
        // If the recording service is already running, only the floating overlay service is
        // started, and only when it is not running. Otherwise the service starts in the foreground
        // with the display cutout safe area under the cutout_safe_area extra, the key MainService
        // reads in onStartCommand.
        boolean isRunning = RecorderUtils.isServiceRunning(MainService.class, getApplicationContext());
        if (isRunning) {
            if (!RecorderUtils.isServiceRunning(CustomFloatingViewService.class, getApplicationContext())) {
                RecorderUtils.startOverlayService(this);
            }
        } else {
            Intent serviceIntent = new Intent(this, MainService.class);
            serviceIntent.putExtra("cutout_safe_area", FloatingViewManager.findCutoutSafeArea(this));
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }

    private HomeViewModel createViewModel() {
        return new ViewModelProvider(this).get(HomeViewModel.class);
    }

    private void initViews() {
        // homeFragment must exist before initNavigation shows it.
        homeFragment = HomeFragment.newInstance();
        setSupportActionBar(binding.toolbar);

        binding.imgMenu.setOnClickListener(this::onMenuIconClick);
        initNavigation();
        observeViewModel();
    }

    private void onTutorialDoneClick(View view) {
        finishTutorial();
    }

    /**
     * The drawer's items run the share, feedback and more-apps handlers, then the drawer closes.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navShareApp) {
            shareApp();
        } else if (itemId == R.id.navFeedback) {
            sendFeedbackEmail();
        } else if (itemId == R.id.navMoreApps) {
            openDeveloperPage();
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void onMenuIconClick(View view) {
        binding.drawerLayout.openDrawer(GravityCompat.START);
    }

    private void onPurchaseResult(ActivityResult result) {
        // Decides from the billing state, not from the ActivityResult. Only a premium outcome is
        // broadcast, and the menu is invalidated so onPrepareOptionsMenu hides the purchase item.
        if (BaseBillingActivity.isPremium()) {
            PremiumEvents.instance.subject().onNext(true);
            invalidateOptionsMenu();
        }
    }

    private void onRecordEvent(Boolean fired) {
        // Only true events start the ad flow; false is ignored.
        if (fired) {
            showAd();
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openDetailWithStoragePermission() {
        MainDetailActivity.openDetail(this, MainDetailActivity.ScreenType.SETTINGS);
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission({Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES})
    void openDetailWithMediaPermission() {
        openDetailWithStoragePermission();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void openDetailWithLegacyPermission() {
        openDetailWithStoragePermission();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @NeedsPermission({Manifest.permission.POST_NOTIFICATIONS})
    void requestNotificationPermission() {
        // No-op method for permission granting
    }

    @Override
    public View createContentView() {
        binding = MainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBillingStateChanged() {
        // Keeps three consumers in step with billing: the ads flag, the persisted PremiumStore
        // value and live PremiumEvents subscribers. invalidateOptionsMenu then re-runs
        // onPrepareOptionsMenu.
        AdsConfig.isPremium = BaseBillingActivity.isPremium();
        PremiumStore.setPremium(this, BaseBillingActivity.isPremium());
        PremiumEvents.instance.subject().onNext(BaseBillingActivity.isPremium());
        invalidateOptionsMenu();
    }

    @Override
    public void setupViews() {
        initViews();
        binding.layoutTutorial.btnTutorialDone.setOnClickListener(this::onTutorialDoneClick);
        // Notification permission is requested through MainPermissions as soon as the views are
        // set up; results come back via onRequestPermissionsResult.
        MainPermissions.requestNotificationPermission(this);

        // Add back press callback for main screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // This enabled callback takes over back handling: an open drawer is closed, and
            // otherwise the exit dialog asks before finishing.
            @Override
            public void handleOnBackPressed() {
                // Check if drawer is open
                if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
                    binding.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    showExitDialog();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The recorder service starts here only if the tutorial was finished earlier. Otherwise
        // the overlay stays visible, and finishTutorial starts the service when Done is tapped.
        if (AppSettings.isTutorialShowed()) {
            binding.layoutTutorial.tutorialContainer.setVisibility(View.GONE);
            startRecordService();
        } else {
            binding.layoutTutorial.tutorialContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The settings item is forced visible whatever its resource default; the purchase item is
        // handled in onPrepareOptionsMenu.
        menu.findItem(R.id.item_setting).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.itemGetPremium) {
            openPurchase();
        } else if (item.getItemId() == R.id.item_setting) {
            openDetailWithStoragePermission();
        }

        // Handled items still fall through to super, and its result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu, so the purchase item disappears once billing
        // reports premium.
        menu.findItem(R.id.itemGetPremium).setVisible(!BaseBillingActivity.isPremium());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegate the permission result to the permission helper
        MainPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
