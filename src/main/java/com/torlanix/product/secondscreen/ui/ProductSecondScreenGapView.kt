package com.torlanix.product.secondscreen.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Blank space at the foot of the product page's lower half: clear() takes its height away, hide() removes it. */
class ProductSecondScreenGapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun clear() {
        layoutParams = layoutParams.apply { height = 0 }
    }

    fun hide() {
        visibility = GONE
    }
}
