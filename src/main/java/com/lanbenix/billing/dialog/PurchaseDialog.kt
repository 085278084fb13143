/*
 * Shows a full-width purchase offer dialog for one product id, with a background image, prices, a
 * countdown and tappable legal links. onCreate creates a coroutine scope on a SupervisorJob, then
 * wires the views, then fills in prices from ProductDetailsStore. The scope must exist before
 * setupViews, because the timer is started in it. Within this class the dialog closes only through
 * cancelAndDismiss. That happens from the dismiss button, when the timer finishes, or when the
 * product id is missing from the store, and each path cancels the job first. The purchase button
 * only calls purchaseCallback and leaves the dialog open.
 */
package com.lanbenix.billing.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.R
import com.lanbenix.billing.databinding.PurchaseDialogBinding
import com.lanbenix.billing.ext.getPriceRange
import com.lanbenix.billing.ext.makeLegalLinks
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTerms
import com.lanbenix.billing.ext.strikethroughPrice
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.util.Calendar

internal class PurchaseDialog(
    private val context: Context,
    private val productId: String,
    private val purchaseCallback: () -> Unit,
    private val userDismissCallback: () -> Unit
) : Dialog(context) {

    private var job: Job? = null
    private lateinit var uiScope: CoroutineScope
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: PurchaseDialogBinding by lazy {
        PurchaseDialogBinding.inflate(layoutInflater)
    }

    /* Milliseconds left until Oct 31, 23:59:59 of the current year */
    private fun getMillisInFuture(): Long {
        val currentCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()
        // This is Calendar.set(year, month, day, hour, minute, second) through Kotlin's indexed
        // assignment, so the trailing 59 is the seconds.
        endCal[currentCal[Calendar.YEAR], Calendar.OCTOBER, 31, 23, 59] =
            59
        // The result is negative once the deadline has passed this year; for example, at Oct 31
        // 23:59:00 it returns about 59,000.
        return endCal.timeInMillis - currentCal.timeInMillis
    }

    private fun cancelAndDismiss() {
        job?.cancel()
        dismiss()
    }

    private fun loadProductPrice() {
        // Dismisses straight away when the store has no details for productId, so the dialog never
        // stays open without a price.
        return if (ProductDetailsStore.getProductDetails().isNotEmpty() &&
            ProductDetailsStore.getProductDetails().containsKey(productId)
        )
            showPrices(ProductDetailsStore.getProductDetails())
        else cancelAndDismiss()
    }

    private fun setupViews() {
        // Load background
        Glide.with(context)
            .load(R.drawable.purchase_background)
            .into(binding.backgroundImage)
        binding.purchaseButton.setOnClickListener {
            purchaseCallback()
        }
        binding.dismissButton.setOnClickListener {
            userDismissCallback()
            cancelAndDismiss()
        }
        // After the deadline the timer is hidden rather than started with a negative duration.
        if (getMillisInFuture() < 0) {
            binding.timerView.visibility = View.INVISIBLE
        } else {
            binding.timerView.start(
                getMillisInFuture(),
                uiScope,
                onFinish = ::cancelAndDismiss
            ) {}
        }

        val tvTerms = context.getString(R.string.lb_terms)
        val tvPrivacy = context.getString(R.string.lb_privacy_policy)

        binding.termsText.text = makeLegalLinks(
            context.getString(R.string.lb_legal_text, tvTerms, tvPrivacy),
            tvTerms, tvPrivacy, Color.GRAY,
            onOpenTerms = context::openTerms,
            onOpenPrivacyPolicy = context::openPrivacyPolicy
        )
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showPrices(productDetails: Map<String, ProductDetails>) {
        // getPriceRange returns the lowest positive phase price first and the highest phase price
        // second. The highest is shown struck through as the original price, and the lowest as the
        // current one.
        productDetails[productId]?.also { mProductDetail ->
            val (priceFirst, priceFirstAmount) = mProductDetail.getPriceRange()

            binding.originalPriceText.text = context.strikethroughPrice(priceFirstAmount)
            binding.priceText.text =
                context.getString(R.string.price_format, priceFirst)
        }
        // Writes the same map back to the store.
        ProductDetailsStore.setProductDetails(productDetails)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both turned off, back presses and outside taps cannot close the dialog, so the
        // dismiss button is the user's only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Cancelling this job in cancelAndDismiss cancels uiScope, which is the scope handed to
        // the timer view.
        job = SupervisorJob()
        uiScope = CoroutineScope(Dispatchers.Main + job!!)
        setupViews()
        loadProductPrice()
    }

}
