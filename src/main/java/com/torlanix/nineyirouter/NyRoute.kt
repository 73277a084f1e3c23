package com.torlanix.nineyirouter

import android.content.Context
import android.content.Intent

/**
 * A destination of the app: navigate(context) starts the intent that opens it.
 */
open class NyRoute(private val intent: (Context) -> Intent) {
    fun navigate(context: Context?) {
        context?.startActivity(intent(context))
    }
}
