/*
 * Turns the promotion screen's wrapper rows into RecyclerView rows. getItemViewType reads each
 * wrapper's view type, onCreateViewHolder picks a layout and holder for it, and onBindViewHolder
 * passes the same wrapper to the holder's bind. The two click listeners are read only when a
 * holder is created, so they need to be set before the list first lays out; holders created
 * earlier keep the listeners they were given.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.base.views.multiadapter.ItemViewHolder;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyMySalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyPromotionInfoViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtySalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyTextViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion screen's rows, one view holder per wrapper view type. setData hands over the caller's own
 * list, so rows the caller adds to it later show after a notify call.
 */
public class ShoppingCartReachQtyAdapter extends RecyclerView.Adapter<ItemViewHolder<IShoppingCartReachQtyWrapper>> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<IShoppingCartReachQtyWrapper> data = new ArrayList<>();
    private ReachQtySalePageViewHolder.SalePageClickListener salePageClickListener;
    private ReachQtyPromotionInfoViewHolder.NoticeCllickListener noticeClickListener;

    /**
     * No notify call is made here, so the caller must notify the adapter after setting or changing
     * the list.
     */
    public void setData(List<IShoppingCartReachQtyWrapper> data) {
        this.data = data;
    }

    public void setSalePageClickListener(ReachQtySalePageViewHolder.SalePageClickListener listener) {
        salePageClickListener = listener;
    }

    public void setNoticeClickListener(ReachQtyPromotionInfoViewHolder.NoticeCllickListener listener) {
        noticeClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @NonNull
    @Override
    public ItemViewHolder<IShoppingCartReachQtyWrapper> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each wrapper constant gets its own holder. MY_SALE_PAGE reuses the plain text layout but
        // fills it from its wrapper's cart lines.
        switch (viewType) {
            case IShoppingCartReachQtyWrapper.ITEM:
                return new ReachQtySalePageViewHolder(inflater.inflate(R.layout.shoppingcart_reachqty_item, parent, false),
                        salePageClickListener);
            case IShoppingCartReachQtyWrapper.PROMOTION_INFO:
                return new ReachQtyPromotionInfoViewHolder(inflater.inflate(R.layout.shoppingcart_reachqty_info, parent, false),
                        noticeClickListener);
            case IShoppingCartReachQtyWrapper.MY_SALE_PAGE:
                return new ReachQtyMySalePageViewHolder(inflater.inflate(R.layout.shoppingcart_reachqty_text, parent, false));
            // This branch takes HEAD_TITLE, MY_SALE_PAGE_BOTTOM and any other value. HEAD_TITLE
            // gets the head title string and every other type gets the add-more string; for
            // example, viewType 1 (MY_SALE_PAGE_BOTTOM) shows shoppingcart_reachqty_add_more.
            default:
                return new ReachQtyTextViewHolder(inflater.inflate(R.layout.shoppingcart_reachqty_text, parent, false),
                        viewType == IShoppingCartReachQtyWrapper.HEAD_TITLE ? R.string.shoppingcart_reachqty_head_title
                                : R.string.shoppingcart_reachqty_add_more);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<IShoppingCartReachQtyWrapper> holder, int position) {
        // Holders cast the wrapper to the class they expect. A wrapper whose view type does not
        // match its class makes bind throw ClassCastException.
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
