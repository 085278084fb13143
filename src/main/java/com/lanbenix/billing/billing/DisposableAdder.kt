package com.lanbenix.billing.billing

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

private class DisposableAdder(private val lifecycle: BillingActivityLifeCycle) : Consumer<Disposable> {
    fun addDisposable(disposable: Disposable) {
        lifecycle.disposables.add(disposable)
    }

    /**
     * Every disposable received is passed on to lifecycle.disposables through addDisposable.
     */
    override fun accept(t: Disposable) {
        addDisposable(t)
    }
}
