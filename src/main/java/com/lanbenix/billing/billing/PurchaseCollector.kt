/*
 * Appends each purchase received from an RxJava stream to the caller-supplied list in arrival
 * order, keeping duplicates.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.functions.Consumer

private class PurchaseCollector(private val purchases: MutableList<Purchase>) :
    Consumer<Purchase> {
    fun addPurchase(purchase: Purchase) {
        purchases.add(purchase)
    }

    override fun accept(t: Purchase) {
        addPurchase(t)
    }
}
