/*
 * Converts density-independent pixels to whole pixels for the display density of the given
 * resources.
 */
package com.lanbenix.billing.ext

import android.content.res.Resources
import android.util.TypedValue

internal fun dpToPx(dp: Int, resources: Resources): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(), resources.displayMetrics
    )
    // Truncates the result, so 1 dp at density 1.5 gives 1 px.
    return px.toInt()
}
