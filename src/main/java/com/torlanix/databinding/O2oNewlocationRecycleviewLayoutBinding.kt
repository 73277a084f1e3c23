/*
 * Inflates the layout and looks up its five views by id while the binding is built, so callers
 * read them as properties. Each lookup is stored in a non-null property, so a layout without one
 * of these ids throws at construction.
 */
package com.torlanix.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlanix.R
import com.torlanix.base.views.custom.EmptyView

/**
 * The views of layout o2o_newlocation_recycleview_layout (no view-binding generator runs in this build).
 */
class O2oNewlocationRecycleviewLayoutBinding private constructor(val root: View) {
    val header: View = root.findViewById(R.id.header)
    val leftTitleText: TextView = root.findViewById(R.id.left_title_text)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val emptyView: EmptyView = root.findViewById(R.id.empty_view)

    companion object {
        // When attachToParent is true and a parent is given, LayoutInflater returns the parent, so
        // root is the parent and the lookups search it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            O2oNewlocationRecycleviewLayoutBinding(
                inflater.inflate(R.layout.o2o_newlocation_recycleview_layout, parent, attachToParent)
            )
    }
}
