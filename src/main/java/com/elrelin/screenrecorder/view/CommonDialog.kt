/*
 * Builds a confirmation dialog with a title, a message and OK/Cancel buttons from one inflated
 * layout. The nested Builder edits the bound views through chained setters and TextView blocks.
 * build() then creates the AlertDialog and wraps it in CommonDialog, which can only show it. Both
 * buttons dismiss by default. The listener setters run the caller's action first and then dismiss.
 */
package com.elrelin.screenrecorder.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.binding.ConfirmDialogBinding

class CommonDialog private constructor(
    private val dialog: AlertDialog?
) {

    fun show() {
        dialog?.show()
    }

    class Builder(private val context: Context) {

        /**
         * Forced at construction by the builder initializer below, so every setter works on the
         * same inflated views.
         */
        private val binding: ConfirmDialogBinding by lazy { ConfirmDialogBinding.inflate(LayoutInflater.from(context)) }
        private val builder: AlertDialog.Builder = AlertDialog.Builder(context).apply {
            setView(binding.root)
            setCancelable(true)
            // These defaults only close the dialog; setOkListener and setCancelListener replace
            // them.
            binding.btnOk.setOnClickListener { dismissDialog() }
            binding.btnCancel.setOnClickListener { dismissDialog() }
        }
        /**
         * Stays null until build(), so a click before then dismisses nothing.
         */
        private var dialog: AlertDialog? = null

        /**
         * Acts on the dialog from the most recent build(), so if build() runs twice the buttons
         * close only the latest one.
         */
        private fun dismissDialog() {
            dialog?.dismiss()
        }

        fun configureTitle(block: TextView.() -> Unit): Builder {
            binding.tvTitle.block()
            return this
        }

        fun setTitle(@StringRes title: Int): Builder {
            binding.tvTitle.setText(title)
            return this
        }

        fun setTitle(title: String): Builder {
            binding.tvTitle.setText(title)
            return this
        }

        fun configureMessage(block: TextView.() -> Unit): Builder {
            binding.tvMessage.block()
            return this
        }

        fun setMessage(@StringRes message: Int): Builder {
            binding.tvMessage.setText(message)
            return this
        }

        fun setMessage(message: String): Builder {
            binding.tvMessage.setText(message)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            builder.setCancelable(cancelable)
            return this
        }

        fun configureCancelButton(block: TextView.() -> Unit): Builder {
            binding.btnCancel.block()
            return this
        }

        fun setCancelListener(onClick: () -> Unit): Builder {
            // Replaces the default handler. Because onClick runs first, an exception thrown from
            // it leaves the dialog open.
            binding.btnCancel.setOnClickListener {
                onClick()
                dismissDialog()
            }
            return this
        }

        fun setCancelText(@StringRes text: Int): Builder {
            binding.btnCancel.setText(text)
            return this
        }

        fun setCancelText(str: String): Builder {
            binding.btnCancel.setText(str)
            return this
        }

        fun configureOkButton(block: TextView.() -> Unit): Builder {
            binding.btnOk.block()
            return this
        }

        fun setOkListener(onClick: () -> Unit): Builder {
            // Same order as the cancel listener: the caller's action runs, then the dialog closes.
            binding.btnOk.setOnClickListener {
                onClick()
                dismissDialog()
            }
            return this
        }

        fun setOkText(@StringRes text: Int): Builder {
            binding.btnOk.setText(text)
            return this
        }

        fun setOkText(str: String): Builder {
            binding.btnOk.setText(str)
            return this
        }

        fun build(): CommonDialog {
            // The dialog shows the builder's views directly, so setter calls made after build()
            // still change what it displays.
            dialog = builder.create()
            // Requested before the dialog is shown, because window features must be set before
            // content is added.
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Clears the default window background so that only the layout itself is drawn.
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            return CommonDialog(dialog)
        }
    }
}
