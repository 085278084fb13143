/*
 * Scans every pricing phase of every subscription offer. getPriceRange returns the formatted
 * lowest positive price and the formatted highest price. getLowestPriceAndCurrency returns the
 * lowest positive amount in micros together with its currency code.
 */
package com.lanbenix.billing.ext

import com.android.billingclient.api.ProductDetails

internal fun ProductDetails.getPriceRange(): Pair<String, String> {

    var priceFirst: String
    var priceLast: String

    priceFirst = "Unavailable"

    priceLast = "Unavailable"

    var lowestPrice: Long = Long.MAX_VALUE
    var highestPrice: Long = Long.MIN_VALUE

    var lowestPriceAndCurrency = priceFirst

    subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.run {
        this.forEach {
            it.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                if (pricingPhase.priceAmountMicros in 1 until lowestPrice) {
                    lowestPrice = pricingPhase.priceAmountMicros
                    lowestPriceAndCurrency = pricingPhase.formattedPrice
                }
                // Free phases still count here, so a product with only a free phase returns
                // Unavailable first and that phase's formatted price second.
                if (pricingPhase.priceAmountMicros > highestPrice) {
                    highestPrice = pricingPhase.priceAmountMicros
                    priceLast = pricingPhase.formattedPrice
                }
            }
        }

        priceFirst = lowestPriceAndCurrency
    }

    return priceFirst to priceLast
}

internal fun ProductDetails.getLowestPriceAndCurrency(): Pair<Long, String> {
    var lowestPrice: Long = Long.MAX_VALUE
    var lowestPriceCurrency = ""
    subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.run {
        forEach {
            it.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                if (pricingPhase.priceAmountMicros in 1 until lowestPrice) {
                    lowestPrice = pricingPhase.priceAmountMicros
                    lowestPriceCurrency = pricingPhase.priceCurrencyCode
                }
            }
        }
    }

    // With no positive-priced phase, this stays Long.MAX_VALUE with an empty currency code.
    return lowestPrice to lowestPriceCurrency
}
