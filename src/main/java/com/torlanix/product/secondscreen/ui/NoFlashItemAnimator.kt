package com.torlanix.product.secondscreen.ui

import androidx.recyclerview.widget.DefaultItemAnimator

/** Item animator without the cross-fade of changed rows, so a rebound row does not flash. */
class NoFlashItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
