/*
 * Replacement for the maker's language picker module (not served here): the list of languages,
 * one row each, the selected one marked; a tap selects a row and reports its position.
 */
package com.lanbenix.languagepicker.activity

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.LanguageItem

class LanguageAdapter(private var selected: Int, private val onPick: (Int) -> Unit) :
    RecyclerView.Adapter<LanguageAdapter.Holder>() {

    private var items: List<LanguageItem> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(data: List<LanguageItem>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val isSelected = position == selected
        holder.text.text = (if (isSelected) "● " else "○ ") + items[position].name
        holder.text.setTextColor(if (isSelected) Color.rgb(0xE5, 0x39, 0x35) else Color.BLACK)
        holder.text.setOnClickListener {
            val old = selected
            selected = holder.bindingAdapterPosition
            notifyItemChanged(old)
            notifyItemChanged(selected)
            onPick(selected)
        }
    }

    override fun getItemCount(): Int = items.size
}
