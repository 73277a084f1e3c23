package com.torlanix.base.views.appcompat

import androidx.recyclerview.widget.RecyclerView

/**
 * A list's scroll listener that would pause image loading while the list flings; the app's ImageLoader
 * has no pause, so it passes every event on to [listener].
 */
class NewPauseOnScrollListener(private val listener: RecyclerView.OnScrollListener) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) =
        listener.onScrollStateChanged(recyclerView, newState)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = listener.onScrolled(recyclerView, dx, dy)
}
