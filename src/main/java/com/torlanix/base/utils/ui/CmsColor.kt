/*
 * The shop's theme colours (set in its CMS), as the app's settings carry them.
 */
package com.torlanix.base.utils.ui

import android.graphics.Color
import com.torlanix.base.config.NyConfigV2

class CmsColor private constructor() {
    fun getBackgroundColor(): Int = color("cms_background_color")
    fun getHandleColor(): Int = color("cms_handle_color")

    private fun color(key: String): Int = Color.parseColor(NyConfigV2.get(key))

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance

        @JvmStatic
        fun get(): CmsColor = instance
    }
}
