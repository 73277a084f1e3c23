/*
 * The shop's theme colours (set in its CMS), as the app's settings carry them, applied to views.
 */
package com.torlanix.base.utils.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import com.torlanix.base.config.NyConfigV2

class CmsColor private constructor() {
    fun getBackgroundColor(): Int = color("cms_background_color")
    fun getHandleColor(): Int = color("cms_handle_color")

    private fun color(key: String): Int = Color.parseColor(NyConfigV2.get(key))

    fun getTextColor(): Int = Color.parseColor("#FF333333")

    fun getTitleColor(): Int = Color.parseColor("#FF999999")

    /** Icons on the action bar, which is dark in Theme.TorlaNix. */
    fun getActionBarIconColor(): Int = Color.WHITE

    /** A white rounded background outlined in [color] (a colour string such as "#FF333333"). */
    fun applyBackgroundColor(view: View, color: String) {
        view.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(2, Color.parseColor(color))
            cornerRadius = 48f
        }
    }

    // checkout
    /** The shop's main colour. */
    val color01: Int get() = color("cms_color_01")
    val dialogButtonColor: Int get() = color01

    /** A button filled with the shop's main colour, with white text. */
    fun applyButtonColor(button: Button) {
        button.backgroundTintList = ColorStateList.valueOf(color01)
        button.setTextColor(Color.WHITE)
    }

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance

        @JvmStatic
        fun get(): CmsColor = instance
    }
}
