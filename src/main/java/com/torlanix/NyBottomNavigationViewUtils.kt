package com.torlanix

import android.app.Activity
import android.view.View

/**
 * The app's bottom navigation bar (view id bottom_navigation_view), in the activities that have one.
 */
object NyBottomNavigationViewUtils {
    /** A screen of a bottom-bar tab shows the bar. */
    fun updateBottomNavigationView(activity: Activity?) = setBottomNavigationViewVisible(activity, true)

    fun setBottomNavigationViewVisible(activity: Activity?, visible: Boolean) {
        activity?.findViewById<View>(R.id.bottom_navigation_view)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
