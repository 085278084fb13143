package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * What a billing screen tells BillingActivityLifeCycle (its product ids) and hears back from it.
 */
interface BillingConfig {
    /** Called once the screen has its lifecycle object: registers it to follow the screen. */
    fun initialize()

    fun getInAppProductIds(): List<String>

    fun getSubscriptionProductIds(): List<String>

    /** Billing knows the purchases (after connecting, and after each purchase). */
    fun onBillingStateChanged()

    fun onBillingSetupFinished()

    fun onBillingServiceDisconnected()

    fun onPurchasesUpdated(purchases: List<Purchase>)

    fun onBillingError(responseCode: Int, errorMessage: String)
}
