package com.quasatra.app.androiduicore.presentation.hoc.href

import androidx.compose.ui.unit.IntSize

/** Where an anchor sits: its key, size and (x, y) in root and window pixels. */
data class AnchorMeta(
    val targetId: String?,
    val size: IntSize,
    val coordinateInRoot: Pair<Float, Float>,
    val coordinateInWindow: Pair<Float, Float>,
)
