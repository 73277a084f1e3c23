/*
 * Window insets for Compose screens.
 */
package com.torlanix.base.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** The height of the status bar, to keep content below it. */
@Composable
fun topInsetPadding(): Dp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
