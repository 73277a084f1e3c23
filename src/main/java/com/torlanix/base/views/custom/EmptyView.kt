package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture a list shows in a FrameLayout when it has nothing to show: centred, or near the top.
 */
class EmptyView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setEmptyImage(@DrawableRes resId: Int) = setImageResource(resId)

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun resetMargin() = place(Gravity.CENTER, 0)

    /** Near the top: [top] dp down, centred across. */
    fun setMarginTopWithGravityTop(top: Int) =
        place(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (top * resources.displayMetrics.density).toInt())

    private fun place(gravity: Int, top: Int) {
        layoutParams = (layoutParams as FrameLayout.LayoutParams).also {
            it.gravity = gravity
            it.topMargin = top
        }
    }
}
