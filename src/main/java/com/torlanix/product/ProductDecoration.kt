package com.torlanix.product

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.product.secondscreen.ProductSecondScreenAdapter

/** Spaces each row of the product list by the left, top and right gaps it was added with. */
class ProductDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? ProductSecondScreenAdapter
        if (adapter == null || position == RecyclerView.NO_POSITION) return
        val gap = adapter.getGap(position)
        outRect.set(gap.left, gap.top, gap.right, 0)
    }
}
