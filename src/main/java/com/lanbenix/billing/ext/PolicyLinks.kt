/*
 * Opens the terms or privacy policy page in whatever app handles a view intent for its web
 * address. When no such app exists, it shows a short toast instead. The purchase dialog passes
 * both functions to makeLegalLinks as click handlers.
 */
package com.lanbenix.billing.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.lanbenix.billing.R

fun Context.openPrivacyPolicy() {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://legal.example/privacy")
            )
        )
    } catch (e: ActivityNotFoundException) {
        // The error is only logged, and the caller sees no exception.
        Toast.makeText(this, getString(R.string.no_browser_found), Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}

fun Context.openTerms() {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://legal.example/terms")
            )
        )

    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.no_browser_found), Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}
