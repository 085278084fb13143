/*
 * Part of the replacement for the maker's language picker module (not served here): one language
 * that the picker and the settings dialog list, by its own name and its locale.
 */
package model

import java.util.Locale

data class LanguageItem(val name: String, val code: Locale) {
    val locale: Locale
        get() = code
}
