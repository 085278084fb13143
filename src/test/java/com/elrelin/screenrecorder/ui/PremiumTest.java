/*
 * Robolectric tests of the premium purchase flow. BillingStandIn is loaded with products and
 * purchases. PurchaseActivity shows the offers. A delivered purchase must turn on premium in
 * BaseBillingActivity, PremiumStore and MainActivity's menu and ad area. tearDown clears every
 * static holder of premium state the tests touch: billing, the BillingCache singleton, the
 * PremiumEvents stream and AdsConfig.isPremium. Without that, a purchase in one test would leak
 * into the next test run in the same JVM.
 */
package com.elrelin.screenrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.elrelin.screenrecorder.Host;
import com.elrelin.screenrecorder.R;
import com.elrelin.screenrecorder.ui.main.MainActivity;
import com.elrelin.screenrecorder.ui.purchase.BaseBillingActivity;
import com.elrelin.screenrecorder.ui.purchase.PurchaseActivity;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.tormezo.AdsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import event.PremiumEvents;
import premium.PremiumStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @After
    public void tearDown() throws Exception {
        // BillingStandIn is reset first, so its products, purchases and response code from this
        // test are gone before the cached billing state is dropped.
        BillingStandIn.reset();
        // a new process starts with an empty cache
        Field cache = BillingCache.class.getDeclaredField("instance");
        // setAccessible lets the reflective write succeed even if the field is not public; passing
        // null as the target works because the field is static.
        cache.setAccessible(true);
        cache.set(null, null);
        // Emits false so any subscriber still holding the premium value from this test falls back
        // to non-premium.
        PremiumEvents.instance.subject().onNext(false);
        AdsConfig.isPremium = false;
    }

    /**
     * Builds a subscription with one offer of two pricing phases: a trial phase whose period is an
     * ISO-8601 duration, then a weekly phase at the given price in micros. For example, "P3D" with
     * 2_990_000 micros is read by the screen as "3 days free trial" then "$2.99".
     */
    private static ProductDetails subscription(String id, long trialMicros, String trial, long micros, String price) {
        return new ProductDetails(id, BillingClient.ProductType.SUBS, null, Collections.singletonList(
                new ProductDetails.SubscriptionOfferDetails("offer-" + id, new ProductDetails.PricingPhases(Arrays.asList(
                        new ProductDetails.PricingPhase("Free", trialMicros, "USD", trial),
                        new ProductDetails.PricingPhase(price, micros, "USD", "P1W"))))));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(PurchaseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void offersFromBillingBuyingIsNotPaidAndAPurchaseMakesPremium() throws Exception {
        BillingStandIn.addProduct(subscription("premium_weekly_9", 0, "P3D", 2_990_000, "$2.99"));
        BillingStandIn.addProduct(subscription("premium_yearly", 0, "P7D", 19_990_000, "$19.99"));
        PurchaseActivity screen = Host.launch(PurchaseActivity.class, null);
        View root = screen.getWindow().getDecorView();
        assertNotNull(Host.findByText(root, "Clear recorded sound"));
        assertNotNull(Host.findByText(root, "No ads"));
        assertTrue(text(screen, R.id.tvWeeklyOffer).startsWith("3 days free trial"));
        assertTrue(text(screen, R.id.tvWeeklyOffer).contains("$2.99"));
        assertTrue(text(screen, R.id.tvYearlyOffer).contains("$19.99"));

        Host.tap(screen.findViewById(R.id.btnBuy));
        // Runs whatever the buy tap posted, so the checks below see the state after the billing
        // flow has started rather than before.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // Tapping buy only starts the flow: the screen stays open and premium stays off until a
        // purchase actually arrives.
        assertFalse(BaseBillingActivity.isPremium());

        // MainActivity is opened before the purchase to record the baseline: the Get Premium item
        // is visible and the ad area is shown.
        MainActivity main = Host.launch(MainActivity.class, null);
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.itemGetPremium).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lnAds).getVisibility());

        // The purchase JSON names premium_yearly with a token and purchase time, and has an empty
        // signature; idling the looper delivers the purchase update.
        BillingStandIn.addPurchase(new Purchase("{\"productIds\":[\"premium_yearly\"],\"purchaseToken\":\"t1\",\"purchaseTime\":1}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseBillingActivity.isPremium());
        assertTrue(screen.isFinishing());
        assertTrue(PremiumStore.isPremium(screen));
        // The menu is asked to rebuild and the looper idled, so the options menu reflects the new
        // premium state; the ad area is expected gone as well.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.itemGetPremium).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.lnAds).getVisibility());
    }

    @Test
    public void withoutProductsTheOffersAreUnavailable() {
        // No products were added, so both offer labels fall back to "Unavailable".
        PurchaseActivity screen = Host.launch(PurchaseActivity.class, null);
        assertEquals("Unavailable", text(screen, R.id.tvWeeklyOffer));
        assertEquals("Unavailable", text(screen, R.id.tvYearlyOffer));
    }

    @Test
    public void aBillingErrorShowsTheDialogWhoseOkClosesTheScreen() {
        // The error code is set before launch, so billing setup fails while the screen starts and
        // the error dialog is already the latest dialog.
        BillingStandIn.setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
        PurchaseActivity screen = Host.launch(PurchaseActivity.class, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
