/*
 * Generic immutable holder of four values, compared by value as a data class.
 */
package com.lanbenix.billing.ext

internal data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
