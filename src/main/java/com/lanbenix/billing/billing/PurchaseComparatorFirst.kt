package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

class PurchaseComparatorFirst : Comparator<Purchase> {
    /**
     * Ascending by purchase time; compareValues places a null before any non-null value.
     */
    override fun compare(left: Purchase, right: Purchase): Int = compareValues(left.purchaseTime, right.purchaseTime)
}
