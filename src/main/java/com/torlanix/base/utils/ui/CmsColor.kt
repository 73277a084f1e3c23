package com.torlanix.base.utils.ui

import android.graphics.Color

/**
 * The shop's colour set for the app's widgets.
 */
class CmsColor private constructor() {
    /** Icons on the action bar, which is dark in Theme.TorlaNix. */
    fun getActionBarIconColor(): Int = Color.WHITE

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance() = instance
    }
}
