/*
 * An abstract activity that routes billing work through a BillingActivityLifeCycle, which it
 * creates in onCreate after setting the content view from createContentView and installing the
 * subclass's BillingConfig. Subclasses call the protected helpers, which forward to that lifecycle
 * object or read BillingCache, and which fall back to null, false, 0 or "Unavailable" when the
 * lifecycle or product details are missing. Purchase syncing and acknowledgement run on the io
 * scheduler and report on the main thread to observers that ignore every signal. Before onCreate
 * the lifecycle is null, so the helpers do nothing.
 */
package com.lanbenix.billing.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingConfig
import com.lanbenix.billing.ext.getLowestPriceAndCurrency
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Period

/**
 * Base Activity for hosting Billing
 */
abstract class BaseBillingActivity : AppCompatActivity() {
    /**
     * Stays null until onCreate assigns it; every helper reaches it through safe calls, so calls
     * made earlier fall through to their defaults.
     */
    protected var billingActivityLifeCycle: BillingActivityLifeCycle? = null

    @SuppressLint("AutoDispose")
    protected fun subscribeBilling() {
        // The Completable is not kept, and QueryObserver drops both completion and errors, so
        // callers get no sync result from here.
        billingActivityLifeCycle?.syncPurchases()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(QueryObserver())
    }

    protected fun acknowledgePurchases(purchases: List<Purchase>?) {
        // A null list skips the call, but an empty list is still passed to the lifecycle.
        purchases?.let {
            billingActivityLifeCycle?.acknowledgePurchases(it)?.subscribeOn(
                Schedulers.io()
            )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(PurchaseObserver())
        }
    }

    /**
     * Returns only the days field of the ISO-8601 period string from the lifecycle: "P7D" and
     * "P1W" both give 7, because weeks parse into days, while "P1M" gives 0, because months are
     * held separately.
     */
    protected fun getFreeTrialDays(productDetails: ProductDetails?): Int {
        if (productDetails != null) {
            val freeTrialPeriod =
                billingActivityLifeCycle?.getFreeTrialPeriod(productDetails)
            if (!freeTrialPeriod.isNullOrEmpty()) {
                // java.time.Period needs API 26; older devices parse the same text with the
                // ThreeTen backport.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Period.parse(freeTrialPeriod).days // API 26
                } else {
                    org.threeten.bp.Period.parse(freeTrialPeriod).days // Use ThreeTen backport
                }
            }
            return 0
        }
        return 0
    }

    /**
     * Works like getFreeTrialDays but finds the details in BillingCache, so it returns 0 while the
     * product is not cached.
     */
    protected fun getFreeTrialDaysById(productId: String): Int {
        val productDetails = BillingCache.getInstance().getProductDetail(productId)
        if (productDetails != null) {
            val freeTrialPeriod =
                billingActivityLifeCycle?.getFreeTrialPeriod(productDetails)
            if (!freeTrialPeriod.isNullOrEmpty()) {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Period.parse(freeTrialPeriod).days // API 26
                } else {
                    org.threeten.bp.Period.parse(freeTrialPeriod).days // Use ThreeTen backport
                }
            }
            return 0
        }
        return 0
    }

    protected fun getPurchases() = billingActivityLifeCycle?.getPurchases()

    /**
     * Pair of price in micros and currency code, so 1990000 with "USD" means 1.99. An INAPP
     * product without a one-time offer gives null; other types use getLowestPriceAndCurrency.
     */
    protected fun getPriceInfo(productDetails: ProductDetails?): Pair<Long, String>? {
        if (productDetails == null) return null
        return if (productDetails.productType == BillingClient.ProductType.INAPP) {
            productDetails.oneTimePurchaseOfferDetails?.let {
                Pair(
                    it.priceAmountMicros,
                    it.priceCurrencyCode
                )
            }
        } else {
            productDetails.getLowestPriceAndCurrency()
        }
    }


    /**
     * "Unavailable" stands in when the details, the one-time offer, the lifecycle or the
     * subscription price is missing.
     */
    protected fun getPriceString(productDetails: ProductDetails?): String {
        if (productDetails == null) return "Unavailable"
        return if (productDetails.productType == BillingClient.ProductType.INAPP) {
            productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "Unavailable"
        } else {
            billingActivityLifeCycle?.getSubscriptionPrice(productDetails) ?: "Unavailable"
        }
    }

    protected fun queryProductDetail(productId: String, productType: String) =
        billingActivityLifeCycle?.queryProductDetail(productId, productType)

    protected fun queryProductDetailsList(productIds: List<String>, productType: String) =
        billingActivityLifeCycle?.queryProductDetailsList(productIds, productType)

    protected fun getProductDetailsMap() = billingActivityLifeCycle?.getProductDetailsMap()
    protected fun getPurchaseUpdates() = billingActivityLifeCycle?.getPurchaseUpdates()

    protected fun hasActivePurchase() = billingActivityLifeCycle?.hasActivePurchase() ?: false

    /**
     * Stops at the first configured in-app or subscription id that BillingCache reports as
     * purchased; it returns false without a lifecycle or config.
     */
    protected fun isAnyProductPurchased(): Boolean {
        billingActivityLifeCycle?.getBillingConfig()?.let {
            for (id in it.getInAppProductIds() + it.getSubscriptionProductIds()) {
                if (BillingCache.getInstance()
                        .hasPurchase(id)
                ) {
                    return true
                }
            }
        }
        return false
    }

    protected fun isConnected() = billingActivityLifeCycle?.isConnected() ?: false

    /**
     * Decorate view
     */
    protected fun setLightStatusBar(isLightTextStatus: Boolean) {
        // Clearing translucency and allowing system bar backgrounds lets the transparent colors
        // set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        //Clear opaque status bar background
        var flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = flag
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // The assignment replaces the earlier value, so on API 23+ with true the decor view keeps
        // only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, without LAYOUT_FULLSCREEN.
        if (isLightTextStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = flag
        }
    }

    protected fun purchase(
        productDetails: ProductDetails?,
        callback: BillingActivityLifeCycle.PurchaseCallback?
    ) {
        // With a lifecycle present, null productDetails throws NullPointerException; without one,
        // nothing happens.
        billingActivityLifeCycle?.purchase(productDetails!!, callback)
    }

    protected fun connect() {
        billingActivityLifeCycle?.connect()
    }

    /**
     * Create and return activity view
     */
    protected abstract fun createContentView(): View

    protected abstract fun getBillingConfig(): BillingConfig

    /**
     * The config must be set before initialize, because initialize is called on whatever
     * getBillingConfig returns from the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        billingActivityLifeCycle =
            BillingActivityLifeCycle(
                this,
                application
            )
        billingActivityLifeCycle?.setBillingConfig(getBillingConfig())
        billingActivityLifeCycle?.getBillingConfig()?.initialize()
    }

    /**
     * Both observers leave every callback empty, so completion and errors are discarded.
     */
    class PurchaseObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    class QueryObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    companion object {
        private const val TAG = "BaseBillingActivity"
    }
}
