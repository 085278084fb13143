/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), a billing service that is not
 * served here and not rebuilt: see BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
