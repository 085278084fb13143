/*
 * Replacement for the maker's rating module (com.lanbenix.ratemodule, not served here): what the
 * host of the rating dialog hears.
 */
package com.lanbenix.ratemodule

class RateCallbacks {
    interface Listener {
        fun onRateDialogDismissed()
    }
}
