/*
 * Holds one process-wide product details map that starts empty and is swapped by assignment.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails

object ProductDetailsStore {

    var productDetails: Map<String, ProductDetails> = emptyMap()
}
