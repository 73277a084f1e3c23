/*
 * Provides the cart's data manager and repository. The manager lives once per component, so a
 * component rebuilt by ComponentProvider starts with no kept cart JSON and refresh status None.
 * The repo has no scope: each injection gets a new ShoppingCartDataRepo over that one manager,
 * with the qualified shop id and version name.
 */
package com.torlanix.module.shoppingcart.dragger;

import android.content.Context;

import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataRepo;
import com.torlanix.module.shoppingcart.data.ShoppingCartDataManager;
import com.torlanix.module.shoppingcart.data.ShoppingCartDataRepo;
import com.torlanix.module.shoppingcart.dragger.qualifier.ShopId;
import com.torlanix.module.shoppingcart.dragger.qualifier.VersionName;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/** Binds the cart's contracts to the cart module's classes; one data manager is shared by all screens. */
@Module
public class ShoppingCartDataModule {
    @Provides
    @Singleton
    public IShoppingCartDataManager provideDataManager(Context context) {
        return new ShoppingCartDataManager(context);
    }

    @Provides
    public IShoppingCartDataRepo provideDataRepo(IShoppingCartDataManager dataManager, @ShopId int shopId,
                                                 @VersionName String versionName) {
        return new ShoppingCartDataRepo(dataManager, shopId, versionName);
    }
}
