/*
 * Lets a cart step reach the cart activity's shared parts: its buy-extra sections, the
 * subscription set that calls join, and the cart and shop settings fetches. ShoppingCartActivity
 * calls fetchShoppingCartFromApi and fetchShopShipping on each start, and overrides
 * fetchShopShipping so that the settings it passes on are also kept.
 */
package com.torlanix.module.shoppingcart.ui;

import androidx.annotation.NonNull;

import com.torlanix.base.modulecontract.shoppingcart.OnApiUnexpectedErrorListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.module.shoppingcart.service.OnFetchShopShippingListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraComponent;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.ThresholdBuyExtraComponent;

/**
 * What the cart's steps ask of the cart activity: its buy-extra sections, its subscriptions and the cart.
 */
public interface IAbsShoppingCart {
    BuyExtraComponent getBuyExtraComponent();

    ThresholdBuyExtraComponent getThresholdBuyExtraComponent();

    void disposeSubscriptions();

    CompositeDisposableHelper getCompositeDisposableHelper();

    void fetchShoppingCart(OnFetchShoppingCartListener shoppingCartListener,
                           @NonNull OnApiUnexpectedErrorListener unexpectedErrorListener);

    void fetchShoppingCartFromApi(OnFetchShoppingCartListener shoppingCartListener,
                                  OnApiUnexpectedErrorListener errorListener);

    void fetchShopShipping(OnFetchShopShippingListener shippingListener);
}
