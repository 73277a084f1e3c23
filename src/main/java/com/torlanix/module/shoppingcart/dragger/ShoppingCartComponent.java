package com.torlanix.module.shoppingcart.dragger;

import com.torlanix.module.shoppingcart.ui.AbsShoppingCartDataActivity;
import com.torlanix.module.shoppingcart.ui.AbsShoppingCartDataFragment;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.ShoppingCartCheckoutAndDeliveryFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The cart's dependency graph: the app context, shop id and version name (ShoppingCartModule) and the cart's
 * data classes (ShoppingCartDataModule), injected into the cart's screens.
 */
@Singleton
@Component(modules = {ShoppingCartModule.class, ShoppingCartDataModule.class})
public interface ShoppingCartComponent {
    void inject(AbsShoppingCartDataActivity activity);

    void inject(AbsShoppingCartDataFragment fragment);

    void injectTo(ShoppingCartCheckoutAndDeliveryFragment fragment);
}
