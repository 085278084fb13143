/*
 * Stand-in for the ads module's helper (ads.AdsHelper), part of the ad service that is not rebuilt
 * here: it hands the premium state to the ads stand-in, whose one flag keeps ads from a premium user.
 */
package ads;

import android.content.Context;

import com.lanbenix.tormezo.AdsConfig;

public final class AdsHelper {
    private AdsHelper() {
    }

    public static void updateState(Context context, boolean premium) {
        AdsConfig.isPremium = premium;
    }
}
