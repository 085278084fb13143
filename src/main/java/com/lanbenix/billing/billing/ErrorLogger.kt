package com.lanbenix.billing.billing

import io.reactivex.rxjava3.functions.Consumer

private object ErrorLogger : Consumer<Throwable> {

    /**
     * Builds the error message; nothing is written out.
     */
    fun logError(throwable: Throwable) {
        val message = throwable.message
        StringBuilder().append("onError: ").append(message)
    }

    /**
     * A null message still appends, as the text "null".
     */
    override fun accept(t: Throwable) {
        logError(t)
    }
}
