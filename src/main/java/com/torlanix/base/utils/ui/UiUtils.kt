/*
 * Screen sizes and unit conversions.
 */
package com.torlanix.base.utils.ui

import android.content.Context
import android.util.DisplayMetrics
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.torlanix.R
import com.torlanix.TorlaNixApp

/**
 * Size lookups fall back on the app context from TorlaNixApp, so they work where no screen context
 * is given.
 */
object UiUtils {
    /** A dimension resource of the app, in whole pixels. */
    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = TorlaNixApp.getAppContext().resources.getDimensionPixelSize(resId)

    /**
     * Rounds to the nearest pixel: 10dp at density 2.625 gives 26.25px, so 26.
     */
    @JvmStatic
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))

    /**
     * Full display height in pixels, from the given context's metrics, or from the app context's
     * when the context is null.
     */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: TorlaNixApp.getAppContext()).resources.displayMetrics.heightPixels

    /**
     * Unrounded inverse of dpToPx: 42px at density 2.625 gives 16dp.
     */
    @JvmStatic
    fun pxToDp(px: Float, metrics: DisplayMetrics): Float = px / metrics.density
}

/** Draws the view's text with the app's icon font (res/font/icon_font), whose glyphs are icons. */
fun applyIconFont(view: TextView) {
    view.typeface = ResourcesCompat.getFont(view.context, R.font.icon_font)
}

/**
 * An icon drawn from a glyph string (the app's icon-font characters), 24dp square, in [textColor].
 */
fun createIcon(context: Context, @StringRes textResId: Int, @ColorInt textColor: Int): Drawable {
    val text = context.getString(textResId)
    // The 24dp square in pixels, truncated: at density 2.625 this is 63.
    val size = (24 * context.resources.displayMetrics.density).toInt()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        // Text size is 80% of the square, leaving a margin around the glyph: 63px gives 50.4px.
        textSize = size * 0.8f
        textAlign = Paint.Align.CENTER
    }
    return object : Drawable() {
        override fun draw(canvas: Canvas) {
            val b = bounds
            // drawText places the baseline, and ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down until the glyph is centred vertically in the
            // bounds.
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Drawable")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
        override fun getIntrinsicWidth() = size
        override fun getIntrinsicHeight() = size
    }
}
