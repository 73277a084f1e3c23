/*
 * The grid of the product page's list. Scrolling to a position brings that row to the top, just under the
 * sticky tab of the given height.
 */
package com.torlanix.product.secondscreen;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ProductLayoutManager extends GridLayoutManager {
    private final int stickyTabHeight;

    public ProductLayoutManager(Context context, int spanCount, int stickyTabHeight) {
        super(context, spanCount);
        this.stickyTabHeight = stickyTabHeight;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return boxStart + stickyTabHeight - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
