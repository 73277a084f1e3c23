package com.torlanix.web

import com.torlanix.activity.ContentHostActivity

/**
 * The host of web page screens: the WebViewWithControlsFragment its route names (as ContentHostActivity),
 * which gets the back presses first.
 */
class WebViewContentActivity : ContentHostActivity() {
    fun hideToolbar() {
        supportActionBar?.hide()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as? WebViewWithControlsFragment
        if (page?.onBackPressed() != true) super.onBackPressed()
    }
}
