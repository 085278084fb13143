/*
 * Pairs a billing status with the purchases it reported, which may be null.
 */
package com.lanbenix.billing.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseUpdate(val billingResult: BillingResult, val purchases: List<Purchase>?)
