package com.lanbenix.billing

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [LiveData][MutableLiveData] class that delivers each set value only once.
 *
 * Setting a value raises a pending flag; the first observer callback that sees the flag
 * consumes it. Null values are never delivered.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This only warns: every observer is still registered, but they share one flag.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward non-null values only while a set is pending
        super.observe(owner, { t ->
            t?.let {
                // compareAndSet lets only the first wrapper that sees the raised flag deliver the
                // value.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            }
        })
    }

    override fun setValue(t: T?) {
        // The flag must be raised before super.setValue, which notifies observers immediately.
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    override fun postValue( value: T?) {
        // The flag is raised now, but delivery happens later on the main thread.
        pending.set(true)
        super.postValue(value)
    }

    /**
     * Sets a null value; observers are not notified of null values.
     */
    fun clear() {
        value = null
    }

    @MainThread
    fun clearAsync() {
        postValue(null)
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
