package com.torlanix.base.utils.ui

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Elevation levels of bars and headers, in dp; DontChange leaves a view's elevation as it is.
 */
enum class Elevation(val dp: Float?) {
    LevelZero(0f), LevelOne(4f), DontChange(null);

    companion object {
        @JvmStatic
        fun elevate(view: View, level: Elevation) {
            level.dp?.let { ViewCompat.setElevation(view, it * view.resources.displayMetrics.density) }
        }
    }
}
