package com.torlanix.base.retrofit

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

/**
 * The app's subscriber to web API calls: callers override onNext; an error is logged.
 */
abstract class NySubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) {
        Log.w("NySubscriber", "API call failed", e)
    }

    override fun onComplete() {}
}
