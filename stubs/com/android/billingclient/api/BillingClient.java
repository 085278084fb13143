/*
 * Stand-in for Google Play Billing (com.android.billingclient.api): Play's billing service is not
 * served here and is not rebuilt. This client connects at once to an empty account: it holds no
 * product and no purchase, and answers every purchase flow as not paid (USER_CANCELED). Only a
 * test's own call to BillingStandIn can add a product or a purchase, or make the service fail.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        BillingStandIn.CLIENTS.add(this);
    }

    /**
     * The context is ignored in this stub.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result() {
        int code = BillingStandIn.responseCode;
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Billing stand-in error " + code);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub reports setup at once on the calling thread and never calls
     * onBillingServiceDisconnected, whereas Play Billing reports the setup result asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        BillingResult result = result();
        ready = result.getResponseCode() == BillingResponseCode.OK;
        stateListener.onBillingSetupFinished(result);
    }

    public void endConnection() {
        ready = false;
        BillingStandIn.CLIENTS.remove(this);
    }

    /**
     * None of the calls here check ready, so they answer with BillingStandIn's code even before
     * startConnection or after endConnection, where Play Billing gives SERVICE_DISCONNECTED.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : BillingStandIn.PRODUCTS) {
                if (details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(result(), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : BillingStandIn.PURCHASES) {
            for (String id : purchase.getProducts()) {
                if (params.productType.equals(BillingStandIn.typeOf(id))) {
                    owned.add(purchase);
                    break;
                }
            }
        }
        responseListener.onQueryPurchasesResponse(result(), owned);
    }

    /** Nothing is paid here: the flow ends as cancelled by the user, with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = result();
        if (launched.getResponseCode() == BillingResponseCode.OK && listener != null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null);
        }
        return launched;
    }

    /**
     * Acknowledging changes no stored purchase in this stub; only the response code comes back.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(result());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingStandIn.PURCHASES.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(result(), params.purchaseToken);
    }

    void notifyPurchases(List<Purchase> purchases) {
        if (listener != null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        }
    }
}
