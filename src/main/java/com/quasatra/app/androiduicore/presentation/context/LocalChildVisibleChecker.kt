package com.quasatra.app.androiduicore.presentation.context

import androidx.compose.runtime.compositionLocalOf

/** Told by each drawn child whether it is visible, so a parent can learn if any child shows. */
fun interface ChildVisibleChecker {
    fun isVisible(visible: Boolean)
}

val LocalChildVisibleChecker = compositionLocalOf<ChildVisibleChecker?> { null }
