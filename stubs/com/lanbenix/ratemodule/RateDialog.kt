/*
 * Replacement for the maker's rating module (not served here): the rating dialog shown from a
 * plain context. Rate opens the store page of the given package, then reports done.
 */
package com.lanbenix.ratemodule

import android.content.Context
import androidx.appcompat.app.AlertDialog

class RateDialog private constructor(
    private val context: Context,
    private val packageName: String,
    private val onRated: () -> Unit
) {
    fun showDialog() {
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(context)
            .setView(rateContent(context) {
                openStorePage(context, packageName)
                dialog.dismiss()
                onRated()
            })
            .create()
        dialog.show()
    }

    companion object {
        fun newInstance(context: Context, packageName: String, onRated: () -> Unit): RateDialog =
            RateDialog(context, packageName, onRated)
    }
}
