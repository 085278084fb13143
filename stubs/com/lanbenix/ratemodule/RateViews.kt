/*
 * Replacement for the maker's rating module (not served here): the rating content (a title, five
 * stars and a rate button) and the store page it opens.
 */
package com.lanbenix.ratemodule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

internal fun rateContent(context: Context, onRate: () -> Unit): LinearLayout {
    val padding = (16 * context.resources.displayMetrics.density).toInt()
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { text = "Enjoying the app? Rate it" })
        addView(RatingBar(context).apply { numStars = 5; stepSize = 1f; rating = 5f },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(Button(context).apply { text = "Rate"; setOnClickListener { onRate() } })
    }
}

/** Opens the store page of the package: the store app, else its web page. */
internal fun openStorePage(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
