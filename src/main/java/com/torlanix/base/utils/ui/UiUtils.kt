/*
 * Screen sizes and unit conversions.
 */
package com.torlanix.base.utils.ui

import android.content.Context
import android.util.DisplayMetrics

object UiUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun pxToDp(px: Float, metrics: DisplayMetrics): Float = px / metrics.density
}
