package com.torlanix.base.retrofit

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds a screen's subscriptions so that they can all be cleared at once.
 */
class CompositeDisposableHelper {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() {
        disposables.clear()
    }
}
