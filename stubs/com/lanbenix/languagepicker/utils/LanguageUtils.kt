/*
 * Replacement for the maker's language picker module (com.lanbenix.languagepicker, not served
 * here): the languages it offers, and the one the app uses now.
 */
package com.lanbenix.languagepicker.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import model.LanguageItem
import java.util.Locale

object LanguageUtils {
    fun getLanguages(): List<LanguageItem> = listOf(
        LanguageItem("English", Locale.ENGLISH),
        LanguageItem("Español", Locale("es")),
        LanguageItem("Français", Locale.FRENCH),
        LanguageItem("Deutsch", Locale.GERMAN),
        LanguageItem("Português", Locale("pt")),
        LanguageItem("Tiếng Việt", Locale("vi")),
        LanguageItem("日本語", Locale.JAPANESE),
    )

    /** The listed language of the app's locale (or of the device's when the app sets none), else English. */
    fun getCurrentLanguage(context: Context): LanguageItem {
        val appLocales = AppCompatDelegate.getApplicationLocales()
        val current = (if (appLocales.isEmpty) null else appLocales[0])
            ?: context.resources.configuration.locales[0]
        return getLanguages().firstOrNull { it.code.language == current.language } ?: getLanguages()[0]
    }
}
