/*
 * Shows text to the shopper as a Toast, LENGTH_LONG from showMessage and LENGTH_SHORT from
 * showShortMessage; either returns without showing anything when the context is null.
 */
package com.torlanix.base.utils

import android.content.Context
import android.widget.Toast

/** Messages to the shopper, shown as toasts. */
object MsgUtils {
    @JvmStatic
    fun showMessage(context: Context?, message: String?) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showShortMessage(context: Context?, message: String?) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
