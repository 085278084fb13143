/*
 * Stand-in for the maker's consent module (an ad service that is not rebuilt here): gathering
 * completes at once and allows ads.
 */
package com.lanbenix.tormezo;

import android.app.Activity;
import android.content.Context;

public final class ConsentManager {
    private static ConsentManager instance;
    private boolean gatheringComplete;

    public interface OnConsentListener {
        void onGatheringComplete();

        void onCanRequestAds();
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, String testDeviceId, OnConsentListener listener) {
        gatheringComplete = true;
        listener.onCanRequestAds();
        listener.onGatheringComplete();
    }

    public boolean isGatheringComplete() {
        return gatheringComplete;
    }
}
