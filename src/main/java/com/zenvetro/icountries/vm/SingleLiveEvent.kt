package com.zenvetro.icountries.vm

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * An observer is only called if there has been an explicit call to setValue() since the last
 * notification.
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private var TAG: String? = "SingleLiveEvent"
    }

    /**
     * Set on every setValue and cleared by the first wrapped observer that sees it.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        super.observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                // The atomic swap lets only one observer consume a value. Any others see false and
                // skip it.
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
        })
    }

    @MainThread
    public override fun setValue(value: T?) {
        // The flag is set before super.setValue dispatches. postValue ends up in setValue on the
        // main thread, so posted values are marked too.
        mPending.set(true)
        super.setValue(value)
    }
}
