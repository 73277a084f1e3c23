/*
 * Screen sizes and unit conversions.
 */
package com.torlanix.base.utils.ui

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.torlanix.R
import com.torlanix.TorlaNixApp

object UiUtils {
    /** A dimension resource of the app, in whole pixels. */
    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = TorlaNixApp.getAppContext().resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: TorlaNixApp.getAppContext()).resources.displayMetrics.heightPixels

    @JvmStatic
    fun pxToDp(px: Float, metrics: DisplayMetrics): Float = px / metrics.density
}

/** Draws the view's text with the app's icon font (res/font/icon_font), whose glyphs are icons. */
fun applyIconFont(view: TextView) {
    view.typeface = ResourcesCompat.getFont(view.context, R.font.icon_font)
}
