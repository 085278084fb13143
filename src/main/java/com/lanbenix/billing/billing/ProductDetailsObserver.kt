/*
 * Gathers product-details batches from an RxJava stream into a caller-supplied list. When the
 * stream ends, it posts that list to the lifecycle's productDetails as a map keyed by product id,
 * stores the list in BillingCache, and then passes the outcome to the completable emitter. Error
 * and completion run the same publishing steps and differ only in the emitter call.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.BillingCache
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ProductDetailsObserver internal constructor(
    private val productDetailsList: MutableList<ProductDetails>,
    private val lifecycle: BillingActivityLifeCycle,
    private val emitter: CompletableEmitter
) : Observer<List<ProductDetails>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        // Later entries overwrite earlier ones with the same product id; two details with id "a"
        // leave only the second in the map.
        val map: MutableMap<String, ProductDetails> = HashMap()
        for (productDetails in productDetailsList) {
            val sku = productDetails.productId
            map[sku] = productDetails
        }
        lifecycle.productDetails.postValue(map)
        BillingCache.getInstance().putProductDetails(productDetailsList)
        emitter.onError(e)
    }

    override fun onComplete() {
        val map: MutableMap<String, ProductDetails> = HashMap()
        for (productDetails in productDetailsList) {
            val sku = productDetails.productId
            map[sku] = productDetails
        }
        lifecycle.productDetails.postValue(map)
        BillingCache.getInstance().putProductDetails(productDetailsList)
        emitter.onComplete()
    }

    override fun onNext(t: List<ProductDetails>) {
        // Batches are appended in arrival order to a list that may already hold entries.
        productDetailsList.addAll(t)
    }
}
