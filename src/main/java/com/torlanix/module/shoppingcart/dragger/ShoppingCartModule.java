/*
 * Dagger module that supplies singletons to the shopping-cart graph: the application Context, and
 * the shop id and version name read from NyConfigV2 under the ShopId and VersionName qualifiers.
 */
package com.torlanix.module.shoppingcart.dragger;

import android.content.Context;

import com.torlanix.TorlaNixApp;
import com.torlanix.base.config.NyConfigV2;
import com.torlanix.module.shoppingcart.dragger.qualifier.ShopId;
import com.torlanix.module.shoppingcart.dragger.qualifier.VersionName;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ShoppingCartModule {
    @Provides
    @Singleton
    public Context provideContext() {
        return TorlaNixApp.getAppContext();
    }

    @Singleton
    @ShopId
    @Provides
    public int provideShopId() {
        return NyConfigV2.INSTANCE.getShopId();
    }

    @Singleton
    @VersionName
    @Provides
    public String provideVersionName() {
        return NyConfigV2.INSTANCE.getVersionName();
    }
}
