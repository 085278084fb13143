/*
 * Stand-in for the maker's ads module (com.lanbenix.tormezo), an ad service that is not rebuilt
 * here: it holds the premium flag and the ad timings that the remote config hands it.
 */
package com.lanbenix.tormezo;

public final class AdsConfig {
    /** The one premium flag the ads follow: a premium user is shown no ads. */
    public static boolean isPremium;

    private static final AdsConfig INSTANCE = new AdsConfig();
    private long timeShowAds;
    private long timeShowAdsDialog;

    public static AdsConfig getInstance() {
        return INSTANCE;
    }

    public long getTimeShowAds() {
        return timeShowAds;
    }

    public void setTimeShowAds(long seconds) {
        timeShowAds = seconds;
    }

    public long getTimeShowAdsDialog() {
        return timeShowAdsDialog;
    }

    public void setTimeShowAdsDialog(long seconds) {
        timeShowAdsDialog = seconds;
    }
}
