/*
 * The account behind the Google Play Billing stand-in (see BillingClient). It starts empty and
 * healthy; only a test's own call changes it. The app itself never calls this class.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingStandIn {
    static final List<ProductDetails> PRODUCTS = new ArrayList<>();
    static final List<Purchase> PURCHASES = new ArrayList<>();
    static final List<BillingClient> CLIENTS = new ArrayList<>();
    static int responseCode = BillingClient.BillingResponseCode.OK;

    private BillingStandIn() {
    }

    /** A product that the store offers from now on. */
    public static void addProduct(ProductDetails details) {
        PRODUCTS.add(details);
    }

    /** A purchase made outside the app's own flow: it is owned from now on, and open clients hear of it. */
    public static void addPurchase(Purchase purchase) {
        PURCHASES.add(purchase);
        for (BillingClient client : new ArrayList<>(CLIENTS)) {
            client.notifyPurchases(Collections.singletonList(purchase));
        }
    }

    /** The response code of every later call: BillingResponseCode.OK, or an error. */
    public static void setResponseCode(int code) {
        responseCode = code;
    }

    public static void reset() {
        PRODUCTS.clear();
        PURCHASES.clear();
        CLIENTS.clear();
        responseCode = BillingClient.BillingResponseCode.OK;
    }

    static String typeOf(String productId) {
        for (ProductDetails details : PRODUCTS) {
            if (details.getProductId().equals(productId)) {
                return details.getProductType();
            }
        }
        return BillingClient.ProductType.SUBS;
    }
}
