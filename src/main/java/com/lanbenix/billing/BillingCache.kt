/*
 * Keeps billing data in memory: purchases, active purchases and consumed purchases in three lists,
 * and product details in a map that is usually keyed by product id. One shared instance comes from
 * getInstance. The set methods replace a list's contents, while the add and put methods add to
 * them. The getters hand back the backing lists, so every reader sees the same current data.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Internal cache for managing billing data.
 */
class BillingCache {

    private val purchases: MutableList<Purchase> = mutableListOf()
    /**
     * Only putProductDetailByKey can store details under a key other than productId, and
     * getProductDetail finds such an entry only by that key.
     */
    private var productDetails: MutableMap<String, ProductDetails> = hashMapOf()
    private val activePurchases: MutableList<Purchase> = mutableListOf()
    private val consumedPurchases: MutableList<Purchase> = mutableListOf()

    /**
     * Duplicates are kept, so adding the same purchase twice leaves two entries.
     */
    fun addActivePurchase(purchase: Purchase) = activePurchases.add(purchase)
    fun putProductDetail(productDetail: ProductDetails) {
        val key = productDetail.productId
        productDetails[key] = productDetail
    }

    fun putProductDetailByKey(key: String, productDetail: ProductDetails) {
        productDetails[key] = productDetail
    }

    /**
     * A later entry with the same productId overwrites an earlier one, so two details for "a"
     * leave only the second.
     */
    fun putProductDetails(data: List<ProductDetails>) {
        data.forEach {
            val key = it.productId
            productDetails[key] = it
        }
    }

    fun addPurchase(purchase: Purchase) = purchases.add(purchase)
    fun addPurchases(data: List<Purchase>) = purchases.addAll(data)
    fun addConsumedPurchases(vararg data: Purchase) {
        consumedPurchases.addAll(data)
    }

    fun clearActivePurchases() {
        activePurchases.clear()
    }

    fun clearConsumedPurchases() {
        consumedPurchases.clear()
    }

    /**
     * The getters return the backing list itself, not a snapshot, so a held reference sees later
     * clears and adds.
     */
    fun getActivePurchases(): List<Purchase> = activePurchases
    fun getProductDetail(productId: String): ProductDetails? {
        return productDetails[productId]
    }

    fun getPurchases(): List<Purchase> = purchases
    fun getConsumedPurchases(): List<Purchase> = consumedPurchases

    /**
     * This returns false when the list is empty.
     */
    fun hasActivePurchase(productId: String): Boolean =
        activePurchases.any { it.products.contains(productId) }

    fun hasPurchase(productId: String) = purchases.any { it.products.contains(productId) }

    /**
     * Clearing first means the list is replaced instead of appended to.
     */
    fun setActivePurchases(data: List<Purchase>) {
        activePurchases.clear()
        activePurchases.addAll(data)
    }

    // Casts the given map to a mutable one; no copy is made.
    @Suppress("UNCHECKED_CAST")
    fun asMutableProductDetails(productDetails: Map<String, ProductDetails>): MutableMap<String, ProductDetails> =
        productDetails as MutableMap<String, ProductDetails>

    fun setPurchases(data: List<Purchase>) {
        purchases.clear()
        purchases.addAll(data)
    }

    fun setConsumedPurchases(data: List<Purchase>) {
        consumedPurchases.clear()
        consumedPurchases.addAll(data)
    }

    companion object {
        @Volatile
        private var instance: BillingCache? = null

        @JvmStatic
        fun getInstance(): BillingCache {
            // The first read skips the lock once an instance exists, and the second read inside
            // the lock stops two racing threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: BillingCache().also { instance = it }
            }
        }
    }
}
