/*
 * Replacement for the maker's language picker module (not served here): the first-run screen
 * that lists the languages; a pick sets the app's locale and returns to the caller.
 */
package com.lanbenix.languagepicker.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.languagepicker.utils.LanguageUtils

class LanguageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val languages = LanguageUtils.getLanguages()
        val current = languages.indexOf(LanguageUtils.getCurrentLanguage(this))
        val title = TextView(this).apply {
            text = "Language"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(Color.BLACK)
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@LanguageActivity)
            adapter = LanguageAdapter(current) { position ->
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags(languages[position].code.toLanguageTag())
                )
                setResult(Activity.RESULT_OK)
                finish()
            }.also { it.setData(languages) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(title)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }
}
