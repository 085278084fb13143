/*
 * Wraps an AppCompat AlertDialog around an inflated language-list layout that has OK and Cancel
 * buttons, with setters that return this for chaining. setTitle, setItems and setOnOkListener do
 * nothing while contentView is null, so they only take effect on an instance from create(), which
 * inflates the view first. show() builds a new dialog each time, sizes it and keeps the shown flag
 * in step with dismissal. The adapter callback stores the tapped item, and OK passes it on; it is
 * null unless that callback has fired.
 */
package com.elrelin.screenrecorder.ui.settings

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LanguageDialogBinding
import com.lanbenix.languagepicker.activity.LanguageAdapter
import com.elrelin.screenrecorder.R
import com.elrelin.screenrecorder.util.LocaleHelper
import model.LanguageItem

class LanguageDialog(context: Context) {

    /**
     * This is assigned in init and never cleared afterwards, so it is non-null after construction.
     */
    private var builder: AlertDialog.Builder? = null
    private var dialog: AlertDialog? = null
    private var shown: Boolean = false
    /**
     * The layout is inflated once and reused by every show() call.
     */
    private var contentView: View? = null
    private var selectedItem: LanguageItem? = null

    init {
        builder = AlertDialog.Builder(context)
    }

    fun setCancelable(cancelable: Boolean): LanguageDialog {
        builder?.setCancelable(cancelable)
        return this
    }

    fun setOnOkListener(listener: (item: LanguageItem?) -> Unit): LanguageDialog {
        contentView?.let {
            val btnOk: TextView? = it.findViewById(R.id.btnOk)
            btnOk?.setOnClickListener {
                listener.invoke(selectedItem)
                dismissDialog()
            }
        }
        return this
    }

    fun setTitle(title: String): LanguageDialog {
        contentView?.let {
            val tvTitle = it.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = title
        }
        return this
    }

    fun setItems(data: List<LanguageItem>): LanguageDialog {
        // Preselect the first item matching the current locale
        var position = 0
        val currentLang = LocaleHelper.getCurrentLocale()
        for ((index, item) in data.withIndex()) {
            if (item.locale == currentLang) {
                position = index
                break
            }
        }
        // The callback receives an index into data, which is turned into the item OK will report.
        val adapter: LanguageAdapter = LanguageAdapter(position) { selectedItem ->
            this.selectedItem = data[selectedItem]
        }
        adapter.setData(data)

        contentView?.findViewById<RecyclerView>(R.id.rc_language)?.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            (layoutManager as LinearLayoutManager).scrollToPosition(position)
        }
        return this
    }

    /**
     * A view can have only one parent, so it is detached from the previous dialog before the
     * builder uses it again.
     */
    fun show() {
        try {
            (contentView?.parent as? ViewGroup)?.removeView(contentView)
            setupView()
        } catch (e: NullPointerException) {
            setupView()
        }

        // Each call creates a new AlertDialog from the same builder and replaces the earlier
        // reference.
        dialog = builder?.create()
        // The window feature must be requested before the dialog is shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val visibleFrame = Rect()
        dialog?.window?.decorView?.getWindowVisibleDisplayFrame(visibleFrame)
        // The width matches the parent. The height is 85% of the visible frame, e.g. 2000 px
        // gives 1700.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (visibleFrame.height() * 0.85f).toInt())
        // A transparent background replaces the default dialog frame behind the layout.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back or an outside touch closes it too, so any dismissal clears the flag.
        dialog?.setOnDismissListener { shown = false }
        dialog?.show()
        shown = true
    }

    private fun setupView() {
        // Inflation happens only once; later calls just detach the view and rebind Cancel.
        if (builder != null && contentView == null) {
            val binding: LanguageDialogBinding = LanguageDialogBinding.inflate(
                LayoutInflater.from(builder!!.context)
            )
            contentView = binding.root
            builder?.setView(contentView)
        }
        (contentView?.parent as? ViewGroup)?.removeView(contentView)
        contentView?.let {
            val btnCancel: TextView? = it.findViewById(R.id.btnCancel)
            btnCancel?.setOnClickListener {
                dismissDialog()
            }
        }
    }

    /**
     * This does nothing if show() has never been called.
     */
    private fun dismissDialog() {
        dialog?.let {
            it.dismiss()
            shown = false
        }
    }

    fun isShown(): Boolean {
        return shown
    }


    companion object {
        /**
         * Inflating here makes the chained setters work on the returned instance.
         */
        fun create(context: Context): LanguageDialog {
            val dialog = LanguageDialog(context)
            dialog.setupView()
            return dialog
        }
    }
}
