/*
 * Shows a radio-button dialog for choosing the recording audio source and passes the chosen
 * AudioSource value to a caller's listener. create() inflates the layout once. The radio group
 * listener keeps selectedSource in step with the checked button, and the button matching
 * AppSettings.getAudio() is preselected. setOnApplyListener must follow create(), because it binds
 * to the inflated view. show() re-runs setupView and builds a fresh AlertDialog from the shared
 * builder each time. Apply and Cancel both dismiss the dialog.
 */
package com.elrelin.screenrecorder.view

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.RecordSoundDialogBinding
import com.elrelin.screenrecorder.R
import com.elrelin.screenrecorder.ui.settings.AudioSource
import com.elrelin.screenrecorder.util.AppSettings

class AudioSourceDialog(context: Context) {
    private var dialog: AlertDialog? = null
    private var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    private var view: View? = null
    /**
     * Holds an AudioSource value that only the radio group listener or setSelectedSource changes;
     * it is what Apply hands to the callback.
     */
    private var selectedSource: Int = AudioSource.NONE.value
    private var isShown = false

    companion object {
        fun create(context: Context): AudioSourceDialog {
            val audioSourceDialog = AudioSourceDialog(context)
            audioSourceDialog.setupView()
            return audioSourceDialog
        }
    }

    private fun setupView() {
        // Inflates only once, so later calls reuse the same view and any listener set by
        // setOnApplyListener.
        if (builder != null && view == null) {
            val binding = RecordSoundDialogBinding.inflate(LayoutInflater.from(builder!!.context))
            view = binding.root
            builder!!.setView(view)
        }
        // A view still attached to an earlier dialog's window must be detached first, because
        // attaching a view that already has a parent throws.
        if (view != null && view!!.parent != null) {
            (view!!.parent as ViewGroup).removeView(view)
        }

        view?.findViewById<TextView>(R.id.btn_cancel_sound)?.setOnClickListener {
            this.dismiss()
        }

        view?.findViewById<RadioGroup>(R.id.rd_group)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rd_micro -> selectedSource = AudioSource.MIC_AUDIO.value
                R.id.rd_system -> selectedSource = AudioSource.SYSTEM_AUDIO.value
                R.id.rd_system_mic -> selectedSource = AudioSource.SYSTEM_AND_MIC.value
                else -> selectedSource = AudioSource.NONE.value
            }
        }
        // Runs after the group listener is set, so checking the stored source's button also
        // updates selectedSource. Any unrecognised stored value falls through to system plus
        // microphone.
        view?.let { view ->
            val audio = AppSettings.getAudio()
            if (audio == AudioSource.NONE.value) {
                view.findViewById<RadioButton>(R.id.rd_none).isChecked = true
            } else if (audio == AudioSource.SYSTEM_AUDIO.value) {
                view.findViewById<RadioButton>(R.id.rd_system).isChecked = true
            } else if (audio == AudioSource.MIC_AUDIO.value) {
                view.findViewById<RadioButton>(R.id.rd_micro).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_system_mic).isChecked = true
            }
        }
    }

    fun setOnApplyListener(onOk: (Int) -> Unit): AudioSourceDialog {
        // If setupView has not run, view is null and no listener is attached.
        view?.findViewById<TextView>(R.id.btn_apply)?.setOnClickListener {
            onOk(selectedSource)
            dismiss()
        }
        return this
    }

    fun getBuilder(): AlertDialog.Builder? {
        return builder
    }

    fun getDialog(): AlertDialog? {
        return dialog
    }

    fun getView(): View? {
        return view
    }

    fun getSelectedSource(): Int {
        return selectedSource
    }

    fun isShown(): Boolean {
        return isShown
    }

    fun setBuilder(builder: AlertDialog.Builder?) {
        this.builder = builder
    }

    fun setCancelable(cancelable: Boolean): AudioSourceDialog {
        builder?.setCancelable(cancelable)
        return this
    }

    fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

    fun setView(view: View?) {
        this.view = view
    }

    fun setSelectedSource(source: Int) {
        selectedSource = source
    }

    fun show() {
        try {
            view?.let {
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(view)
                }
            }
            // Re-running setupView resets the checked button and selectedSource to the stored
            // setting, so a choice left unapplied in an earlier show is discarded.
            setupView()
        } catch (e: NullPointerException) {
            setupView()
        }
        // Each show creates a new AlertDialog from the same builder and replaces the previous
        // reference.
        dialog = builder?.create()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rect = Rect()
        dialog?.let {
            val window = it.window
            // Dialog width is 86% of the visible display width
            window?.decorView?.getWindowVisibleDisplayFrame(rect)
            // Example: a visible frame 1080 px wide gives a window 928 px wide, since 1080 × 0.86
            // = 928.8 is truncated.
            window?.setLayout((rect.width() * 0.86).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog?.show()
        isShown = true
    }

    private fun dismiss() {
        // Before the first show there is no dialog, so nothing happens and isShown stays false.
        dialog?.let {
            it.dismiss()
            isShown = false
        }
    }
}
