/*
 * Gives premium screens one billing lifecycle object, created in onCreate and registered as a
 * lifecycle observer, and wraps its product, price, purchase and consume calls in small protected
 * helpers. The activity also serves as that object's BillingConfig. The two id-list methods say
 * which in-app and subscription products to handle. The callback methods are empty, so subclasses
 * override only the ones they need. The premium check is static and reads the shared BillingCache,
 * not this activity's lifecycle object, so it works without an instance.
 */
package com.elrelin.screenrecorder.ui.purchase;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.billing.BillingConfig;
import com.elrelin.screenrecorder.base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base for screens that sell premium. It keeps one BillingActivityLifeCycle per activity and
 * forwards product, price and purchase calls to it. Subclasses must implement onBillingStateChanged().
 */
public abstract class BaseBillingActivity extends BaseActivity implements BillingConfig {
    /**
     * Each string is both an id handed to the lifecycle object through the id-list methods and a
     * key that isPremium() looks up in BillingCache.
     */
    public static final String PREMIUM_WEEKLY = "premium_weekly";
    public static final String PREMIUM_WEEKLY_9 = "premium_weekly_9";
    public static final String PREMIUM_YEARLY = "premium_yearly";
    public static final String BUY_ALL = "buy_all";

    /**
     * Package-private and assigned in onCreate. Every helper that forwards to it dereferences it,
     * so none of those may run before onCreate.
     */
    BillingActivityLifeCycle billingLifeCycle;

    /**
     * True when any one of the four product ids passes the check. A new premium product id has to
     * be added here as well as to getInAppProductIds() or getSubscriptionProductIds().
     */
    public static boolean isPremium() {
        return BillingCache.getInstance().hasPurchase(PREMIUM_WEEKLY)
                || BillingCache.getInstance().hasPurchase(PREMIUM_WEEKLY_9)
                || BillingCache.getInstance().hasPurchase(PREMIUM_YEARLY)
                || BillingCache.getInstance().hasPurchase(BUY_ALL);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle object must exist before initialize() runs, because initialize() registers this field as a
        // lifecycle observer.
        billingLifeCycle = new BillingActivityLifeCycle(this, getApplication());
        billingLifeCycle.setBillingConfig(this);
        initialize();
    }

    @Override
    public void initialize() {
        // A subclass that overrides initialize() without calling super leaves the lifecycle object
        // unregistered, so it gets no lifecycle events.
        getLifecycle().addObserver(billingLifeCycle);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    @NonNull
    public List<String> getInAppProductIds() {
        return Collections.singletonList(BUY_ALL);
    }

    /**
     * The three periodic premium ids; BUY_ALL is listed only in getInAppProductIds().
     */
    @Override
    @NonNull
    public List<String> getSubscriptionProductIds() {
        return Arrays.asList(PREMIUM_WEEKLY, PREMIUM_WEEKLY_9, PREMIUM_YEARLY);
    }

    @Override
    public abstract void onBillingStateChanged();

    /**
     * The consume runs on the io scheduler and is observed on the main thread so the toasts can be
     * shown. onSubscribe fires when the subscription starts, so "Consuming..." appears first,
     * followed by the completion or the error toast.
     */
    @SuppressLint("AutoDispose")
    protected void consumeAllPurchases() {
        billingLifeCycle
                .consumeAllPurchases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new CompletableObserver() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                Toast.makeText(BaseBillingActivity.this, "Consuming...", Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onComplete() {
                                Toast.makeText(BaseBillingActivity.this, "Consume all product Complete.", Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Toast.makeText(BaseBillingActivity.this, "Consume Error Occur", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Reads the details from the shared cache instead of querying, so it returns 0 until they have
     * been loaded. The period is an ISO-8601 string, parsed with java.time from Android 8 (O) and
     * with the ThreeTen backport below that. Only the days field is returned. For example, "P7D"
     * gives 7, and "P1W" also gives 7 because parse turns weeks into days. "P1M" gives 0 because
     * months stay in their own field.
     */
    protected int getFreeTrialDays(String productId) {
        ProductDetails productDetails = BillingCache.getInstance().getProductDetail(productId);
        if (productDetails == null) {
            return 0;
        }
        String trialPeriod = billingLifeCycle.getFreeTrialPeriod(productDetails);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getFreeTrialDays: ");
        stringBuilder.append(trialPeriod);
        // TextUtils.isEmpty also accepts null, so a missing period gives 0 before any parse.
        if (TextUtils.isEmpty(trialPeriod)) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A string that is not a valid ISO-8601 period makes parse throw, and nothing here
            // catches it.
            Period period = Period.parse(trialPeriod);
            return period.getDays();
        } else {
            org.threeten.bp.Period period = org.threeten.bp.Period.parse(trialPeriod);
            return period.getDays();
        }
    }

    /**
     * These getters hand out the lifecycle object's LiveData, so observers see whatever it posts.
     */
    protected LiveData<List<Purchase>> getPurchases() {
        return billingLifeCycle.getPurchases();
    }

    /**
     * In-app products use the formatted price of their one-time offer. Every other product type is
     * priced by the lifecycle object as a subscription. "Unavailable" is returned for null
     * details, and for an in-app product with no one-time offer.
     */
    protected String getPrice(ProductDetails productDetails) {
        if (productDetails == null) return "Unavailable";
        if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                    productDetails.getOneTimePurchaseOfferDetails();
            if (oneTimePurchaseOfferDetails != null) {
                return oneTimePurchaseOfferDetails.getFormattedPrice();
            }
        } else {
            return billingLifeCycle.getSubscriptionPrice(productDetails);
        }
        return "Unavailable";
    }

    protected Single<ProductDetails> queryProductDetails(String productId, String productType) {
        return billingLifeCycle.queryProductDetail(productId, productType);
    }

    @Override
    public void onBillingSetupFinished() {
    }

    protected Single<List<ProductDetails>> queryProductDetailsList(List<String> productIds, String productType) {
        return billingLifeCycle.queryProductDetailsList(productIds, productType);
    }

    protected LiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return billingLifeCycle.getProductDetailsMap();
    }

    @Override
    public void onPurchasesUpdated(@NonNull List<? extends Purchase> purchases) {
    }

    protected LiveData<List<Purchase>> getPurchaseHistory() {
        return billingLifeCycle.getPurchaseHistory();
    }

    protected boolean isBillingReady() {
        return billingLifeCycle.isReady();
    }

    protected boolean isBillingConnected() {
        return billingLifeCycle.isConnected();
    }

    protected void launchPurchaseFlow(ProductDetails productDetails, BillingActivityLifeCycle.PurchaseCallback callback) {
        billingLifeCycle.purchase(productDetails, callback);
    }

    protected void refreshPurchases() {
        billingLifeCycle.refreshPurchases();
    }

    /**
     * Errors are dropped here unless a subclass overrides this.
     */
    @Override
    public void onBillingError(int responseCode, @NonNull String errorMessage) {
    }
}
