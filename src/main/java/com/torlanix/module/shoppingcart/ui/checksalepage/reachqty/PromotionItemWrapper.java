/*
 * getViewType returns ITEM, which ShoppingCartReachQtyAdapter maps to a
 * ReachQtySalePageViewHolder; that holder casts the row back to this class to read salePageShort.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper;

/**
 * One of the promotion's sale pages: the grid's only single-column row.
 */
public class PromotionItemWrapper implements IShoppingCartReachQtyWrapper {
    public final SalePageShort salePageShort;

    public PromotionItemWrapper(SalePageShort salePageShort) {
        this.salePageShort = salePageShort;
    }

    @Override
    public int getViewType() {
        return ITEM;
    }
}
