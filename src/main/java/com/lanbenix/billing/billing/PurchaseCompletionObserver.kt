/*
 * When a completable ends, marks purchases as handled on the lifecycle, posts the billing result
 * and purchases to its LiveData fields, and marks the purchase flow finished. Error and completion
 * run identical steps, so observers cannot tell the outcome apart.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PurchaseCompletionObserver internal constructor(
    private val lifecycle: BillingActivityLifeCycle,
    private val billingResult: BillingResult,
    private val purchases: List<Purchase>
) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        lifecycle.purchaseCompleted.postValue(true)
        // Assigned directly rather than posted, so this flag is set on the calling thread before
        // any posted value reaches observers.
        lifecycle.purchasesHandled = true
        lifecycle.purchaseUpdates.postValue(PurchaseUpdate(billingResult, purchases))
        lifecycle.billingResults.postValue(billingResult)
        lifecycle.setPurchaseFlowFinished(true)
    }

    override fun onComplete() {
        lifecycle.purchaseCompleted.postValue(true)
        lifecycle.purchasesHandled = true
        lifecycle.purchaseUpdates.postValue(PurchaseUpdate(billingResult, purchases))
        lifecycle.billingResults.postValue(billingResult)
        lifecycle.setPurchaseFlowFinished(true)
    }
}
