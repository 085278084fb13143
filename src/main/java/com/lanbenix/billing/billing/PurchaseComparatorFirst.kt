package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

class PurchaseComparatorFirst : Comparator<Purchase> {
    /**
     * Ascending by c(); compareValues places a null before any non-null value.
     */
    override fun compare(left: Purchase, right: Purchase): Int = compareValues(left.c(), right.c())
}
