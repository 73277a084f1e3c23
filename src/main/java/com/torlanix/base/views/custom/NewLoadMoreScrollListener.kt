package com.torlanix.base.views.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [loadable]'s loadMore when the last row comes into view (or, with a [bound], the row that many
 * before it), once for each list length, so a page that added nothing is not asked for again; reset
 * starts over for a new list.
 */
class NewLoadMoreScrollListener @JvmOverloads constructor(private val loadable: Loadable, private val bound: Int? = null) :
    RecyclerView.OnScrollListener() {

    interface Loadable {
        fun loadMore()
    }

    private var requestedAt = -1

    fun reset() {
        requestedAt = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = layoutManager.itemCount
        if (count > 0 && count != requestedAt && layoutManager.findLastVisibleItemPosition() >= count - 1 - (bound ?: 0)) {
            requestedAt = count
            loadable.loadMore()
        }
    }
}
