/*
 * Declares the cart API calls that a cart screen makes. Each call reports success through its own
 * listener type, given as the first argument. A single item is named by shop, sale page, SKU,
 * group sequence and optional type, while the batch form takes SalePageList entries.
 */
package com.torlanix.module.shoppingcart.ui;

import com.torlanix.base.modulecontract.shoppingcart.BaseShoppingCartSalePageWrapper;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.module.shoppingcart.service.OnAddFavoriteAndRemoveItemSuccessListener;
import com.torlanix.module.shoppingcart.service.OnRemoveItemSuccessListener;
import com.torlanix.module.shoppingcart.service.OnSaleItemCountSuccessListener;
import com.torlanix.module.shoppingcart.service.OnUpdateQtySuccessListener;

import java.util.List;

/**
 * The cart rows' calls against the cart API: moving items to the favourites, removing them, changing a
 * quantity and reading the cart's item count.
 */
public interface ShoppingCartApiClient {
    /**
     * The single-item form of addFavoriteAndRemoveItems; both report to the same listener type.
     */
    void addFavoriteAndRemoveItem(OnAddFavoriteAndRemoveItemSuccessListener successListener, int shopId, int salePageId,
                                  int skuId, int groupSeq, String optionalTypeDef, int optionalTypeId);

    void addFavoriteAndRemoveItems(OnAddFavoriteAndRemoveItemSuccessListener successListener,
                                   List<SalePageList> salepageAndSkuList);

    /**
     * Takes the whole row wrapper instead of ids.
     */
    void updateQty(OnUpdateQtySuccessListener qtyListener, BaseShoppingCartSalePageWrapper wrapper);

    void removeItem(OnRemoveItemSuccessListener successListener, int shopId, int salePageId, int skuId, int groupSeq,
                    String optionalTypeDef, int optionalTypeId);

    /**
     * Needs only the shop id; the count arrives through the listener.
     */
    void fetchSaleItemCount(OnSaleItemCountSuccessListener successListener, int shopId);
}
