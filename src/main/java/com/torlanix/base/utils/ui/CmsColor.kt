package com.torlanix.base.utils.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** The shop's CMS colour theme, applied to views. */
class CmsColor private constructor() {
    fun getTextColor(): Int = Color.parseColor("#FF333333")

    fun getTitleColor(): Int = Color.parseColor("#FF999999")

    /** A white rounded background outlined in [color] (a colour string such as "#FF333333"). */
    fun applyBackgroundColor(view: View, color: String) {
        view.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(2, Color.parseColor(color))
            cornerRadius = 48f
        }
    }

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance
    }
}
