package com.torlanix.base.views.appcompat

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlanix.analytics.AnalyticsManager

/**
 * A fragment screen with pull to refresh: the subclass hands in its layout, and a pull calls onRefresh
 * until stopRefresh.
 */
abstract class PullToRefreshFragmentV3 : ActionBarFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var pullToRefreshLayout: SwipeRefreshLayout? = null

    fun setPullToRefreshLayout(layout: SwipeRefreshLayout) {
        pullToRefreshLayout = layout
    }

    fun initPullToRefresh() {
        pullToRefreshLayout?.setOnRefreshListener(this)
    }

    fun stopRefresh() {
        pullToRefreshLayout?.isRefreshing = false
    }

    fun setScreenName(screenName: String) {
        AnalyticsManager.getInstance().sendScreenName(screenName)
    }
}
