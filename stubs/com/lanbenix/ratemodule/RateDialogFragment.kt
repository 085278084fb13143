/*
 * Replacement for the maker's rating module (not served here): the rating dialog as a fragment.
 * Rate opens the store page of the given package; any dismissal reaches the host activity when
 * it is a RateCallbacks.Listener.
 */
package com.lanbenix.ratemodule

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class RateDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val packageName = requireArguments().getString(KEY_PACKAGE).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setView(rateContent(requireContext()) {
                openStorePage(requireContext(), packageName)
                dismiss()
            })
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? RateCallbacks.Listener)?.onRateDialogDismissed()
    }

    companion object {
        private const val KEY_PACKAGE = "package_name"

        fun newInstance(packageName: String): RateDialogFragment =
            RateDialogFragment().apply { arguments = Bundle().apply { putString(KEY_PACKAGE, packageName) } }
    }
}
