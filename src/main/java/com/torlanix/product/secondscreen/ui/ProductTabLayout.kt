/*
 * Builds three equal-width text tabs in order when constructed. Titles, selection and taps all go
 * by tab index, from 0 to 2.
 */
package com.torlanix.product.secondscreen.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The product page's tab row (detail, info, recommend): the selected tab is bold; a tap is reported by index. */
class ProductTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    private var listener: OnTabClickListener? = null
    /**
     * Each tab has width 0 and weight 1, so the three split the row evenly; the click reads the
     * listener at tap time, so one set later still applies.
     */
    private val tabs = List(3) { index ->
        TextView(context).also {
            it.gravity = Gravity.CENTER
            it.setOnClickListener { listener?.onTabClick(index) }
            addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    /**
     * Takes string resource ids in tab order; more than three throws, while fewer leave the
     * remaining tabs unchanged.
     */
    fun setTabTitles(vararg titles: Int) = titles.forEachIndexed { i, title -> tabs[i].setText(title) }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        this.listener = listener
    }

    fun selectDetailTab() = select(0)

    fun selectInfoTab() = select(1)

    fun selectRecommendTab() = select(2)

    /**
     * Clears every other tab, and sets isSelected as well as the bold weight.
     */
    private fun select(index: Int) = tabs.forEachIndexed { i, tab ->
        tab.isSelected = i == index
        tab.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
    }
}
