package premium;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored premium flag, kept for the next launch until billing reports the purchases again.
 */
public final class PremiumStore {
    private static final String PREFS = "premium";
    private static final String KEY_PREMIUM = "is_premium";

    private PremiumStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }
}
