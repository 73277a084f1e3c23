/*
 * Passes each scroll position change to at most one listener, after ScrollView's own handling.
 * Setting a listener replaces the previous one, and with none set, scrolling does only the default
 * work.
 */
package com.torlanix.module.login.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView of the login forms that tells its listener when it scrolls.
 */
class LoginScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    interface onScrollListener {
        fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int)
    }

    private var listener: onScrollListener? = null

    fun setOnScrollListener(listener: onScrollListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(l, t, oldl, oldt)
    }
}
