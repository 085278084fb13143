package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

class PurchaseComparatorSecond : Comparator<Purchase> {
    /**
     * Same ordering as PurchaseComparatorFirst: ascending by purchase time.
     */
    override fun compare(left: Purchase, right: Purchase): Int = compareValues(left.purchaseTime, right.purchaseTime)
}
