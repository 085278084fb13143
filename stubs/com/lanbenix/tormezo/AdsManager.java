/*
 * Stand-in for the maker's ads module: an interstitial shows nothing here and its callback runs
 * at once.
 */
package com.lanbenix.tormezo;

import android.app.Activity;

public final class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void showInterstitialAd(Activity activity, Runnable onClosed) {
        onClosed.run();
    }
}
