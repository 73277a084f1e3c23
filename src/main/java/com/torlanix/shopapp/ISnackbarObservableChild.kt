package com.torlanix.shopapp

import io.reactivex.subjects.ReplaySubject

/**
 * A child screen that reports its snackbars being shown and dismissed to its parent.
 */
interface ISnackbarObservableChild {
    fun setSnackbarObservable(observable: ReplaySubject<SnackbarWrapper>)
}
