package com.lanbenix.billing.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row of the purchase screen's feature table: its icon, its text and whether the free
 * version has it too. A row with no text (0) is the table's header.
 */
data class PurchaseFeature(@DrawableRes val icon: Int, @StringRes val text: Int, val inFree: Boolean)
