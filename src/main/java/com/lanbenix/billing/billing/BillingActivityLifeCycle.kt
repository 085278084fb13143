/*
 * Wraps one BillingClient for a screen. As a lifecycle observer it connects on create and, on
 * destroy, drops its Rx subscriptions and ends the connection. When setup succeeds, it loads the
 * configured in-app and subscription product details and the owned purchases side by side, then
 * calls the config's onBillingStateChanged. Each Play call is wrapped in an Rx Single or
 * Completable that fails or completes from Play's response code. purchase() stores a callback and
 * a flow flag, and onPurchasesUpdated consumes them. Every report to the config is skipped while
 * no config is set, so setBillingConfig belongs before connect.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * One billing screen's connection to Google Play Billing. It follows the screen's lifecycle
 * (connects when the screen is created, ends with it), loads the products and purchases that the
 * screen's BillingConfig names into BillingCache, runs the purchase flow and tells the config
 * what billing reports.
 */
class BillingActivityLifeCycle(private val activity: Activity, private val application: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /** Hears the end of one purchase flow started with purchase(). */
    interface PurchaseCallback {
        fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?)
    }

    /**
     * onDestroy clears this, disposing the loads started from onBillingSetupFinished and
     * refreshPurchases.
     */
    internal val disposables = CompositeDisposable()
    /**
     * isReady treats a null value here as products not loaded yet.
     */
    internal val productDetails = MutableLiveData<Map<String, ProductDetails>>()
    internal val purchaseCompleted = SingleLiveEvent<Boolean>()
    internal var purchasesHandled = false
    /**
     * Within this class it is posted only on the failure or cancel path of onPurchasesUpdated,
     * together with billingResults.
     */
    internal val purchaseUpdates = MutableLiveData<PurchaseUpdate>()
    internal val billingResults = MutableLiveData<BillingResult>()
    private val purchases = MutableLiveData<List<Purchase>>()
    private val purchaseHistory = MutableLiveData<List<Purchase>>()
    /**
     * False while a Play purchase screen opened by purchase() is pending. This class sets it back
     * to true when launching fails or the flow ends without purchases. Otherwise only
     * setPurchaseFlowFinished resets it.
     */
    private var purchaseFlowFinished = true
    private var billingConfig: BillingConfig? = null
    /**
     * Held for one flow only: onPurchasesUpdated takes it and clears it before reporting, so a
     * later update without a new purchase() call reaches no callback.
     */
    private var purchaseCallback: PurchaseCallback? = null
    /**
     * Null until connect() builds it and null again after onDestroy, which is why most calls read
     * it through connectedClient or a null check.
     */
    private var billingClient: BillingClient? = null

    fun setBillingConfig(config: BillingConfig) {
        billingConfig = config
    }

    fun getBillingConfig(): BillingConfig? = billingConfig

    fun setPurchaseFlowFinished(finished: Boolean) {
        purchaseFlowFinished = finished
    }

    override fun onCreate(owner: LifecycleOwner) {
        connect()
    }

    /**
     * Subscriptions are cleared before the connection ends so pending chains stop first. Nulling
     * the client makes a later connect() build a new one instead of reusing the ended client.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Reuses the existing client and starts it only when it is not ready, so calling connect on a
     * connected client does nothing. A client that lost its service is no longer ready and is
     * restarted.
     */
    fun connect() {
        val client = billingClient ?: BillingClient.newBuilder(application).setListener(this)
            .enablePendingPurchases().build().also { billingClient = it }
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    fun isConnected(): Boolean = connectedClient() != null

    private fun connectedClient(): BillingClient? = billingClient?.takeIf { it.isReady }

    /** Connected, with the products loaded. */
    fun isReady(): Boolean = isConnected() && productDetails.value != null

    /**
     * A non-OK setup result reaches only onBillingError, and nothing is loaded. On OK, the merge
     * waits for both loads even if one fails. onErrorComplete then turns any failure into
     * completion, so onBillingStateChanged fires in every case, with whatever was cached.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            billingConfig?.onBillingError(billingResult.responseCode, billingResult.debugMessage)
            return
        }
        billingConfig?.onBillingSetupFinished()
        disposables.add(
            Completable.mergeArrayDelayError(queryConfiguredProducts(), syncPurchases())
                .onErrorComplete()
                .subscribe { billingConfig?.onBillingStateChanged() }
        )
    }

    /**
     * Only forwards the event: a new connection needs another connect() call.
     */
    override fun onBillingServiceDisconnected() {
        billingConfig?.onBillingServiceDisconnected()
    }

    /**
     * Without a config, this completes at once. Otherwise concat runs the in-app query before the
     * subscription query, each emitting one list into a ProductDetailsObserver built with an empty
     * list, this object and the emitter. That observer is left to complete or fail the
     * Completable.
     */
    private fun queryConfiguredProducts(): Completable {
        val config = billingConfig ?: return Completable.complete()
        return Completable.create { emitter ->
            Observable.concat(
                queryProductDetailsList(config.getInAppProductIds(), BillingClient.ProductType.INAPP).toObservable(),
                queryProductDetailsList(config.getSubscriptionProductIds(), BillingClient.ProductType.SUBS).toObservable()
            ).subscribe(ProductDetailsObserver(mutableListOf(), this, emitter))
        }
    }

    /**
     * An empty id list yields an empty list without touching the client, so it succeeds even when
     * disconnected. Otherwise all ids go into one request of the given type. For example,
     * ["a","b"] with SUBS makes one query for two products, and a non-OK code fails with Play's
     * debug message.
     */
    fun queryProductDetailsList(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        if (productIds.isEmpty()) return Single.just(emptyList())
        return Single.create { emitter ->
            val client = connectedClient()
            if (client == null) {
                emitter.onError(IllegalStateException("Billing is not connected"))
                return@create
            }
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    emitter.onSuccess(list)
                } else {
                    emitter.onError(IllegalStateException(result.debugMessage))
                }
            }
        }
    }

    /**
     * listOf always sends one id. If Play returns no details for it, for instance an unknown id,
     * the Single fails with NoSuchElementException.
     */
    fun queryProductDetail(productId: String, productType: String): Single<ProductDetails> =
        queryProductDetailsList(listOf(productId), productType).map { list ->
            list.firstOrNull() ?: throw NoSuchElementException("No product $productId")
        }

    /**
     * Fails at once when no ready client exists; otherwise it emits Play's owned purchases of the
     * one type, or fails with the debug message on a non-OK code.
     */
    private fun queryPurchases(productType: String): Single<List<Purchase>> = Single.create { emitter ->
        val client = connectedClient()
        if (client == null) {
            emitter.onError(IllegalStateException("Billing is not connected"))
            return@create
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                emitter.onSuccess(list)
            } else {
                emitter.onError(IllegalStateException(result.debugMessage))
            }
        }
    }

    /** Reads the owned purchases of both kinds into BillingCache and acknowledges the new ones. */
    fun syncPurchases(): Completable =
        Single.zip(
            queryPurchases(BillingClient.ProductType.INAPP),
            queryPurchases(BillingClient.ProductType.SUBS)
        ) { inApp, subs -> inApp + subs }
            .flatMapCompletable { owned ->
                BillingCache.getInstance().setPurchases(owned)
                // Reached only when both queries succeeded, since zip fails as soon as either
                // Single fails. The combined list, in-app first and then subscriptions, goes into
                // both cache sets and both LiveData values.
                BillingCache.getInstance().setActivePurchases(owned)
                purchases.postValue(owned)
                purchaseHistory.postValue(owned)
                // The returned Completable becomes the sync's own result, so syncPurchases
                // completes only after every unacknowledged purchase is acknowledged. With none,
                // it completes at once.
                acknowledgePurchases(owned)
            }

    /**
     * Errors are swallowed, so the config hears onBillingStateChanged after a failed sync too. The
     * subscription is held in disposables until onDestroy.
     */
    fun refreshPurchases() {
        disposables.add(syncPurchases().onErrorComplete().subscribe { billingConfig?.onBillingStateChanged() })
    }

    /**
     * Acknowledges only the purchases not yet acknowledged, all at once through merge. An empty
     * list completes immediately. A missing client completes silently, while any non-OK response
     * fails the whole Completable.
     */
    fun acknowledgePurchases(purchases: List<Purchase>): Completable =
        Completable.merge(purchases.filter { !it.isAcknowledged }.map { purchase ->
            Completable.create { emitter ->
                val client = billingClient
                if (client == null) {
                    emitter.onComplete()
                    return@create
                }
                client.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(IllegalStateException(result.debugMessage))
                    }
                }
            }
        })

    /**
     * Consumes every purchase in BillingCache in parallel, recording each success in the cache.
     * andThen runs syncPurchases only after all consumes succeed. Unlike acknowledgement, a
     * missing client is an error here.
     */
    fun consumeAllPurchases(): Completable =
        Completable.merge(BillingCache.getInstance().getPurchases().toList().map { purchase ->
            Completable.create { emitter ->
                val client = billingClient
                if (client == null) {
                    emitter.onError(IllegalStateException("Billing is not connected"))
                    return@create
                }
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        BillingCache.getInstance().addConsumedPurchases(purchase)
                        emitter.onComplete()
                    } else {
                        emitter.onError(IllegalStateException(result.debugMessage))
                    }
                }
            }
        }).andThen(syncPurchases())

    /** Starts Play's purchase screen for the product; the outcome arrives in onPurchasesUpdated. */
    fun purchase(productDetails: ProductDetails, callback: PurchaseCallback?) {
        // Without a client, it returns with no callback stored and no report to the config.
        val client = billingClient ?: return
        purchaseCallback = callback
        purchaseFlowFinished = false
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // The first subscription offer's token is attached. In-app products have no subscription
        // offers, so they launch without one.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = client.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
        // Launch failures reset the flow flag and go to onBillingError. No onPurchasesUpdated is
        // needed for this path.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseFlowFinished = true
            billingConfig?.onBillingError(result.responseCode, result.debugMessage)
        }
    }

    /**
     * Play calls this for every purchase update, including ones not started by purchase(). The
     * stored callback is taken and cleared first, so it fires at most once.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val callback = purchaseCallback
        purchaseCallback = null
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach {
                BillingCache.getInstance().addPurchase(it)
                BillingCache.getInstance().addActivePurchase(it)
            }
            this.purchases.postValue(BillingCache.getInstance().getPurchases().toList())
            // Acknowledgement runs in the background, and its outcome goes to a
            // PurchaseCompletionObserver with this result and list. The config hears of the
            // purchase right away without waiting for it.
            acknowledgePurchases(purchases).subscribe(PurchaseCompletionObserver(this, billingResult, purchases))
            billingConfig?.onPurchasesUpdated(purchases)
            billingConfig?.onBillingStateChanged()
        } else {
            purchaseFlowFinished = true
            purchaseUpdates.postValue(PurchaseUpdate(billingResult, purchases))
            billingResults.postValue(billingResult)
            // A user cancel is still posted to both LiveData values but not reported as an error.
            // An OK code with a null list also takes this branch and is reported to onBillingError
            // with code OK.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                billingConfig?.onBillingError(billingResult.responseCode, billingResult.debugMessage)
            }
        }
        // Runs last, after the cache and LiveData updates, so the callback sees the new state.
        callback?.onPurchaseResult(billingResult, purchases)
    }

    fun getPurchases(): LiveData<List<Purchase>> = purchases

    fun getPurchaseHistory(): LiveData<List<Purchase>> = purchaseHistory

    fun getProductDetailsMap(): LiveData<Map<String, ProductDetails>> = productDetails

    fun getPurchaseUpdates(): LiveData<PurchaseUpdate> = purchaseUpdates

    fun hasActivePurchase(): Boolean = BillingCache.getInstance().getActivePurchases().isNotEmpty()

    /** The trial of the product's first offer: its free phase's period, such as "P7D", or null. */
    fun getFreeTrialPeriod(productDetails: ProductDetails): String? =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod

    /** The price of the product's first offer after any free trial, or "Unavailable". */
    fun getSubscriptionPrice(productDetails: ProductDetails): String =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros > 0L }?.formattedPrice ?: "Unavailable"
}
