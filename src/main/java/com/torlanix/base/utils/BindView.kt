package com.torlanix.base.utils

import android.view.View
import androidx.annotation.IdRes

/** The view [id] inside the view that [root] gives, looked up on first use and then kept. */
fun bindView(@IdRes id: Int, root: () -> View): Lazy<View> = lazy(LazyThreadSafetyMode.NONE) { root().findViewById<View>(id) }
