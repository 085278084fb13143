/*
 * Configures the yearly purchase screen inherited from YearlyPurchaseActivity by overriding it
 * with the product IDs offered, the feature rows listed and the reactions to billing events. The
 * weekly and yearly IDs it picks are both in the subscription list. A billing error opens a dialog
 * that cannot be cancelled, and its OK button closes the screen. A purchase result that leaves
 * isPremium() true records premium in AdsConfig and PremiumStore, then finishes.
 */
package com.elrelin.screenrecorder.ui.purchase

import android.app.AlertDialog
import android.content.DialogInterface
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.tormezo.AdsConfig
import com.lanbenix.billing.ui.PurchaseFeature
import com.lanbenix.billing.ui.YearlyPurchaseActivity
import com.elrelin.screenrecorder.R
import premium.PremiumStore

class PurchaseActivity : YearlyPurchaseActivity() {

    override fun getSubscriptionIds(): List<String> {
        return listOf(
            "premium_weekly",
            "premium_weekly_9",
            "premium_yearly",
        )
    }

    override fun getInAppProductIds(): List<String> {
        return listOf("buy_all")
    }

    /**
     * The weekly ID is "premium_weekly_9", not "premium_weekly", although both appear in the
     * subscription list.
     */
    override fun getWeeklyProductId(): String {
        return "premium_weekly_9"
    }

    override fun getYearlyProductId(): String {
        return "premium_yearly"
    }

    override fun onBillingServiceDisconnected() {}

    override fun onBillingError(code: Int, message: String) {
        showErrorDialog()
    }

    private fun showErrorDialog() {
        // With setCancelable(false), back and outside touches do not close the dialog, so OK is
        // the only way out, and it also finishes the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(getString(R.string.sth_wrong_message))
            .setPositiveButton(
                android.R.string.ok
            ) { dialogInterface, which -> onErrorDismissed(this, dialogInterface, which) }
            .setCancelable(false)
            .create()
            .show()
    }

    override fun getFeatureItems(): List<PurchaseFeature> {
        return listOf(
            PurchaseFeature(0, 0, false),
            PurchaseFeature(
                R.drawable.ic_pro_sound,
                R.string.clear_recorded_sound,
                true
            ),
            PurchaseFeature(
                R.drawable.ic_pro_quality,
                R.string.high_quality,
                true
            ),
            PurchaseFeature(
                R.drawable.ic_pro_ads,
                R.string.text_compare_3,
                false
            ),
            PurchaseFeature(
                R.drawable.ic_pro_support,
                R.string.text_compare_5,
                false
            ),
            PurchaseFeature(
                R.drawable.ic_pro_updates,
                R.string.text_compare_6,
                false
            )
        )
    }

    companion object {
        /**
         * This helper takes the activity as a parameter because it sits in the companion object,
         * which holds no instance of its own.
         */
        private fun onErrorDismissed(
            activity: PurchaseActivity,
            dialogInterface: DialogInterface,
            i: Int
        ) {
            dialogInterface.dismiss()
            activity.finish()
        }
    }

    /**
     * When isPremium() is false the result is ignored and the screen stays open; when it is true,
     * both premium flags are set before finish().
     */
    override fun onPurchasesResult(billingResult: BillingResult, list: List<Purchase>?) {
        if (isPremium()) {
            AdsConfig.isPremium = true
            PremiumStore.setPremium(this, true)
            finish()
        }
    }
}
