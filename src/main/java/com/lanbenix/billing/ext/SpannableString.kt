/*
 * Builds styled price and legal text for purchase screens with Android spans. Each function
 * formats a string resource, finds the parts to style by substring search, and attaches
 * strikethrough, bold or clickable spans. The purchase dialog uses strikethroughPrice for the
 * original price and makeLegalLinks for the terms line. The price helpers catch and log the
 * IndexOutOfBoundsException that setSpan throws for a substring that is not found, so only that
 * span is skipped. makeLegalLinks does not catch it.
 */
package com.lanbenix.billing.ext

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.View
import androidx.core.text.BidiFormatter
import com.lanbenix.billing.R
import java.text.NumberFormat
import java.util.Currency

internal fun Context.strikethroughPrice(priceText: String): Spannable {
    // Strikes through the whole price_format text, so any words that resource adds around the
    // price are struck too.
    val string = SpannableString(getString(R.string.price_format, priceText))
    try {
        string.setSpan(
            StrikethroughSpan(), 0, string.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }
    return string
}

internal fun makeLegalLinks(
    text: String, tvTerms: String, tvPrivacy: String, color: Int,
    onOpenTerms: () -> Unit, onOpenPrivacyPolicy: () -> Unit
): SpannableString {
    val spannableString = SpannableString(text)
    // Both spans call their handler on tap and underline their text. A color of 0 keeps the link
    // color set by ClickableSpan instead of overriding it.
    val mClickableSpanTerms = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenTerms.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (color != 0) ds.color = color
            ds.isUnderlineText = true
        }
    }
    val mClickableSpanPrivacy = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenPrivacyPolicy.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (color != 0) ds.color = color
            ds.isUnderlineText = true
        }
    }

    // Only the first occurrence of each label is linked. Both labels must occur in text, since an
    // index of -1 makes setSpan throw.
    text.indexOf(tvTerms).also {
        spannableString.setSpan(
            mClickableSpanTerms,
            it, it + tvTerms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text.indexOf(tvPrivacy).also {
        spannableString.setSpan(
            mClickableSpanPrivacy,
            it, it + tvPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableString
}

/**
 * Returns two lines: the bold trial-days line, then the trial-then text with priceText filled in
 * by String.format.
 */
internal fun Context.trialPriceText(priceText: String, freeTrialDays: Int): Spannable {
    // unicodeWrap isolates the line's text direction so it reads correctly next to text of the
    // opposite direction.
    val string = SpannableString(
        BidiFormatter.getInstance().unicodeWrap(
            getString(
                R.string.trial_days,
                freeTrialDays
            )
        )
    )
    try {
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    return SpannableString.valueOf(
        SpannableStringBuilder(string)
            .append("\n")
            .append(
                String.format(
                    getString(R.string.bl_launch_price_weekly_trial_then),
                    priceText
                )
            )
    )
}


/**
 * Builds the weekly price line followed by the yearly price line, with the doubled
 * yearly price struck through and the year label in bold.
 */
internal fun Context.yearlyPriceText(priceText: String, priceAndCurrency: Pair<Long, String?>) : Spannable {
    val priceAmountMicros = priceAndCurrency.first
    val priceCurrencyCode = priceAndCurrency.second
    // Uses the default locale's currency layout with the product's currency code;
    // Currency.getInstance throws for a null or unknown code.
    val symbols = NumberFormat.getCurrencyInstance()
    symbols.currency = Currency.getInstance(priceCurrencyCode)
    // Converts micros to currency units. For example, 29_990_000 becomes 29.99, the yearly text
    // formats 59.98, and the weekly amount 29.99 / 52 ≈ 0.5767 is shown at the currency's fraction
    // digits, 0.58 in US dollars.
    val price = priceAmountMicros / 1_000_000.0
    val formatYearly = symbols.format(2 * price)
    val formatWeekly = symbols.format(price / 52)
    // Holds the weekly_price text with the weekly amount, which becomes the first line of the
    // result.
    val formattedYearlyPrice = getString(
            R.string.weekly_price,
            formatWeekly,
        )

    val weeklyPrice = BidiFormatter.getInstance().unicodeWrap(formattedYearlyPrice)
    val formattedOldYearlyPrice = getString(
            R.string.yearly_price_format,
        formatYearly,
        priceText
        )
    val text = BidiFormatter.getInstance().unicodeWrap(formattedOldYearlyPrice)

    val string = SpannableString(text)
    // Searches the wrapped text for the formatted doubled price. If the resource leaves it out,
    // the -1 index fails and the strikethrough is skipped.
    text.indexOf(formatYearly).also {
        try {
            string.setSpan(
                StrikethroughSpan(), it, it + formatYearly.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    val yearText = getString(R.string.bl_year)
    // Bolds only the first occurrence of the year label, and a missing label is skipped the same
    // way.
    text.indexOf(yearText).also {
        try {
            string.setSpan(
                StyleSpan(Typeface.BOLD), it, it + yearText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    // The weekly line carries no spans, so only the second line is styled.
    return SpannableString.valueOf(
        SpannableStringBuilder(weeklyPrice)
            .append("\n")
            .append(string)
    )
}
