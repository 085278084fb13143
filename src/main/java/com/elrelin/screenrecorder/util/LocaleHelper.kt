/*
 * Sets and reads the per-app locale through AppCompatDelegate, falling back to the JVM default
 * locale when no app locale is stored.
 */
package com.elrelin.screenrecorder.util

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleHelper {
    fun setAppLocale(locate: Locale, onCompleted: () -> Unit) {
        val localeList = LocaleListCompat.forLanguageTags(locate.toLanguageTag())
        AppCompatDelegate.setApplicationLocales(localeList)
        // Runs synchronously, right after the locale list is handed to AppCompat.
        onCompleted()
    }

    fun getCurrentLocale(): Locale {
        return if (!AppCompatDelegate.getApplicationLocales().isEmpty) {
            AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
        } else {
            Locale.getDefault()
        }
    }
}
