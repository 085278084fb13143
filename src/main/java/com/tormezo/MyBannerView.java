/*
 * Displays a banner ad with a shimmering placeholder, or hides itself entirely when the build
 * config turns ads off. Setup reads an optional size attribute, inflates the layout, sizes the
 * loading text to the screen height, and creates three ad views of the same size. They are tried
 * in turn: loading starts with the first, and each failure starts the next. The ad that loads
 * replaces the container's contents and hides the placeholder. If the third also fails, the whole
 * view is gone.
 */
package com.tormezo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyBannerView extends FrameLayout {
    private static final String TAG = MyBannerView.class.getSimpleName();

    /**
     * Banner height in dp; stays 50, the standard banner, unless the my_banner_size attribute
     * gives another value.
     */
    private int bannerSize = 50;
    private FrameLayout adContainer;
    private TextView loadingText;

    AdView firstAdView;
    AdView secondAdView;
    AdView thirdAdView;

    private ShimmerFrameLayout shimmerLayout;

    public MyBannerView(Context context) {
        super(context);
        setup(null);
    }

    public MyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public MyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }


    /**
     * All three ad views take their size from here, so a change applies to every one of them. The
     * default 50 is the standard banner; another size attribute gives a full-width banner that high.
     */
    private AdSize getAdSize() {
        return bannerSize == 50 ? AdSize.BANNER : new AdSize(AdSize.FULL_WIDTH, bannerSize);
    }

    private void setup(AttributeSet attrs) {
        // Returns before anything is inflated, so the ad views and child views stay null when ads
        // are hidden.
        if (BuildConfig.hideAds) {
            setVisibility(View.GONE);
            return;
        }

        if (attrs != null) {
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R2.Styleable.MyBannerView, 0, 0);
            try {
                bannerSize = ta.getInteger(R2.Styleable.MyBannerView_my_banner_size, 50);
            } finally {
                // Recycled in finally so the styled attributes are released even if reading the
                // integer throws.
                ta.recycle();
            }
        }

        inflate(getContext(), R2.Layout.layout_my_banner, this);
        shimmerLayout = findViewById(R2.Id.shimmer);
        adContainer = findViewById(R2.Id.adsContent);
        loadingText = findViewById(R2.Id.tvAdLoading);
        // Must follow the lookups above, since it changes the loading text's layout params.
        adjustBannerHeight();

        firstAdView = new AdView(getContext());
        firstAdView.setAdSize(getAdSize());
        firstAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");

        secondAdView = new AdView(getContext());
        secondAdView.setAdSize(getAdSize());
        secondAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");

        thirdAdView = new AdView(getContext());
        thirdAdView.setAdSize(getAdSize());
        thirdAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_3");

        // Create a new ad listener and add it to the AdView.
        firstAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(View.INVISIBLE);
                // Clearing first keeps only one ad view in the container.
                adContainer.removeAllViews();
                adContainer.addView(firstAdView);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The fallback chain moves on only after a failure, so at most one request is in
                // flight at a time.
                loadSecondAd();
            }
        });

        secondAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(View.INVISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(secondAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loadThirdAd();
            }
        });

        thirdAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmerLayout.setVisibility(View.INVISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(thirdAdView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // All three units failed, so the banner takes no space in its parent.
                setVisibility(View.GONE);
            }
        });

        // Loading starts only after every listener is attached, so no load result arrives without
        // a handler.
        loadFirstAd();
    }

    private void loadFirstAd() {
        // Each load builds a fresh request marked with the same test device id.
        AdRequest adRequest =
                new AdRequest
                        .Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
        firstAdView.loadAd(adRequest);
    }

    private void loadSecondAd() {
        AdRequest adRequest =
                new AdRequest
                        .Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
        secondAdView.loadAd(adRequest);
    }

    private void loadThirdAd() {
        AdRequest adRequest =
                new AdRequest
                        .Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
        thirdAdView.loadAd(adRequest);
    }

    /**
     * Picks the loading text's height from the screen height in dp: up to 400 is small, up to 720
     * is medium, and above that is large. For example, 1920 pixels at density 3.0 gives 640 dp, so
     * the 50dp dimension is used.
     */
    private void adjustBannerHeight() {
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getResources().getDisplayMetrics().density;
            float dpHeight = outMetrics.heightPixels / density;

            String logMessage = "init: " + dpHeight;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingText.getLayoutParams();

            if (dpHeight <= 400) { // SMALL
                params.height = getResources().getDimensionPixelSize(R2.Dimen.banner_32dp);
            } else if (dpHeight <= 720) { //MEDIUM
                params.height = getResources().getDimensionPixelSize(R2.Dimen.banner_50dp);
            } else { // Larger
                params.height = getResources().getDimensionPixelSize(R2.Dimen.banner_90dp);
            }
            loadingText.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
