/*
 * Abstract purchase screen that a subclass fills with product ids, feature rows and handlers for
 * errors and results. Its BillingConfig feeds those ids to the billing lifecycle and redraws both
 * offer texts on every billing state change. The offer texts read product details from
 * BillingCache, so they show the unavailable string until those details are cached. The yearly
 * offer is preselected, and a tap on either offer switches the choice. The buy button purchases
 * the chosen product only when its details are cached.
 */
package com.lanbenix.billing.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.R
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingConfig
import com.lanbenix.billing.ext.getLowestPriceAndCurrency
import com.lanbenix.billing.ext.getPriceRange
import com.lanbenix.billing.ext.makeLegalLinks
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTerms
import com.lanbenix.billing.ext.trialPriceText
import com.lanbenix.billing.ext.yearlyPriceText

/**
 * The purchase screen: the feature table, the weekly and the yearly offer with the prices that
 * billing reports ("Unavailable" without a product), the legal links, a buy and a close button.
 * Each purchase update that billing reports goes to onPurchasesResult.
 */
abstract class YearlyPurchaseActivity : BaseBillingActivity() {
    abstract fun getSubscriptionIds(): List<String>
    abstract fun getInAppProductIds(): List<String>
    /**
     * Both offer ids pick and highlight an offer and look up its cached details for the price
     * texts and the buy button.
     */
    abstract fun getWeeklyProductId(): String
    abstract fun getYearlyProductId(): String
    abstract fun onBillingServiceDisconnected()
    abstract fun onBillingError(code: Int, message: String)
    abstract fun getFeatureItems(): List<PurchaseFeature>
    abstract fun onPurchasesResult(billingResult: BillingResult, list: List<Purchase>?)

    private lateinit var weeklyOffer: TextView
    private lateinit var yearlyOffer: TextView
    /**
     * Set by select, first from onCreate; buySelected reads it.
     */
    private var selectedProductId: String? = null

    /** True when billing holds a purchase of any product this screen sells. */
    fun isPremium(): Boolean = isAnyProductPurchased()

    override fun createContentView(): View = layoutInflater.inflate(R.layout.activity_yearly_purchase, null)

    /**
     * Builds a new object on each call. Its initialize dereferences billingActivityLifeCycle with
     * !!, so it throws while that object is still null.
     */
    override fun getBillingConfig(): BillingConfig = object : BillingConfig {
        override fun initialize() {
            lifecycle.addObserver(billingActivityLifeCycle!!)
        }

        override fun getInAppProductIds(): List<String> = this@YearlyPurchaseActivity.getInAppProductIds()

        override fun getSubscriptionProductIds(): List<String> = getSubscriptionIds()

        // Redraws the offer texts from the cache whenever billing reports a state change: after
        // setup, after a refresh, and after a successful purchase.
        override fun onBillingStateChanged() = showOffers()

        override fun onBillingSetupFinished() {}

        override fun onBillingServiceDisconnected() = this@YearlyPurchaseActivity.onBillingServiceDisconnected()

        override fun onPurchasesUpdated(purchases: List<Purchase>) {}

        override fun onBillingError(responseCode: Int, errorMessage: String) =
            this@YearlyPurchaseActivity.onBillingError(responseCode, errorMessage)
    }

    /**
     * The offer views must be assigned before select and showOffers run, since both use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        weeklyOffer = findViewById<TextView>(R.id.tvWeeklyOffer)!!
        yearlyOffer = findViewById<TextView>(R.id.tvYearlyOffer)!!
        showFeatures(findViewById<LinearLayout>(R.id.lnFeatures)!!)
        weeklyOffer.setOnClickListener { select(getWeeklyProductId()) }
        yearlyOffer.setOnClickListener { select(getYearlyProductId()) }
        // showOffers is also called directly because billing may not have reported yet. With an
        // empty cache, both offers show the unavailable string.
        select(getYearlyProductId())
        showOffers()

        val terms = getString(R.string.lb_terms)
        val privacy = getString(R.string.lb_privacy_policy)
        findViewById<TextView>(R.id.tvLegal).apply {
            // The link spans react to taps only because movementMethod is set to
            // LinkMovementMethod below.
            text = makeLegalLinks(getString(R.string.lb_legal_text, terms, privacy), terms, privacy, 0,
                { openTerms() }, { openPrivacyPolicy() })
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<View>(R.id.btnBuy).setOnClickListener { buySelected() }
        findViewById<View>(R.id.imgClosePurchase).setOnClickListener { finish() }
        // Observed with this activity as owner, so updates stop with its lifecycle. If
        // getPurchaseUpdates returns null, nothing is observed.
        getPurchaseUpdates()?.observe(this) { update -> onPurchasesResult(update.billingResult, update.purchases) }
    }

    /**
     * A header row (icon 0, text 0) gets an invisible icon, the features title, and the free and
     * premium column titles. A feature with inFree false gets its icon, its text, "no" under free
     * and "yes" under premium. INVISIBLE keeps the icon's space.
     */
    private fun showFeatures(table: LinearLayout) {
        for (feature in getFeatureItems()) {
            val row = layoutInflater.inflate(R.layout.item_purchase_feature, table, false)
            val icon = row.findViewById<ImageView>(R.id.imgFeature)
            if (feature.icon != 0) icon.setImageResource(feature.icon) else icon.visibility = View.INVISIBLE
            row.findViewById<TextView>(R.id.tvFeature).setText(if (feature.text != 0) feature.text else R.string.bl_features)
            row.findViewById<TextView>(R.id.tvFree).setText(
                if (feature.text == 0) R.string.bl_free else if (feature.inFree) R.string.bl_yes else R.string.bl_no)
            row.findViewById<TextView>(R.id.tvPremium).setText(if (feature.text == 0) R.string.bl_premium else R.string.bl_yes)
            table.addView(row)
        }
    }

    /**
     * Null while the cache has no details for the id.
     */
    private fun product(id: String): ProductDetails? = BillingCache.getInstance().getProductDetail(id)

    /**
     * The weekly text uses the low end of the price range plus the free-trial days. The yearly
     * text uses the price string plus the lowest price and currency.
     */
    private fun showOffers() {
        val weekly = product(getWeeklyProductId())
        weeklyOffer.text = if (weekly == null) getString(R.string.bl_unavailable)
        else trialPriceText(weekly.getPriceRange().first, getFreeTrialDays(weekly))
        val yearly = product(getYearlyProductId())
        yearlyOffer.text = if (yearly == null) getString(R.string.bl_unavailable)
        else yearlyPriceText(getPriceString(yearly), yearly.getLowestPriceAndCurrency())
    }

    /**
     * Only recolors the two offers. For example, select(yearly) paints the yearly offer
     * colorPrimary and the weekly one color_navi, while an id matching neither leaves both plain.
     */
    private fun select(productId: String) {
        selectedProductId = productId
        val selected = ContextCompat.getColor(this, R.color.colorPrimary)
        val plain = ContextCompat.getColor(this, R.color.color_navi)
        weeklyOffer.setBackgroundColor(if (productId == getWeeklyProductId()) selected else plain)
        yearlyOffer.setBackgroundColor(if (productId == getYearlyProductId()) selected else plain)
    }

    /**
     * With nothing chosen or no cached details, it reports code -1 with the unavailable string
     * through onBillingError and starts no purchase. Otherwise it purchases with no callback.
     */
    private fun buySelected() {
        val details = selectedProductId?.let { product(it) }
        if (details == null) {
            onBillingError(-1, getString(R.string.bl_unavailable))
            return
        }
        purchase(details, null)
    }
}
