package com.torlanix.web

import com.torlanix.activity.ContentHostActivity

/**
 * The host of web page screens: the WebViewWithControlsFragment its route names (as ContentHostActivity),
 * which gets the back presses first (a BackPressedHandler).
 */
class WebViewContentActivity : ContentHostActivity() {
    fun hideToolbar() {
        supportActionBar?.hide()
    }
}
