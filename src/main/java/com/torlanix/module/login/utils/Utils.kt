/*
 * Hides the soft keyboard for the window that the given view belongs to, using the context's
 * InputMethodManager.
 */
package com.torlanix.module.login.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Helpers of the login screens.
 */
object Utils {
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
