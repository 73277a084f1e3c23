package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the grid's single-column rows (sizes in dp): the edge space at the screen's side, half the inner
 * space on each side of the gap between the columns, and the bottom space below. Full-width rows get none.
 */
public class ShoppingCartReachQtyDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpace;
    private int innerSpace;
    private int bottomSpace;

    public void setEdgeSpace(int dp) {
        edgeSpace = dp;
    }

    public void setInnerSpace(int dp) {
        innerSpace = dp;
    }

    public void setBottomSpace(int dp) {
        bottomSpace = dp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() != 1) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        boolean left = params.getSpanIndex() == 0;
        outRect.set(Math.round((left ? edgeSpace : innerSpace / 2f) * density), 0,
                Math.round((left ? innerSpace / 2f : edgeSpace) * density), Math.round(bottomSpace * density));
    }
}
