package com.torlanix.module.login.dagger;

import com.torlanix.base.component.IIdManager;
import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.facebook.FbComponent;
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation;

import dagger.Module;
import dagger.Provides;

/** The login screens' values: shop id and version name from the settings, the id manager and Facebook component. */
@Module
public final class LoginModule {
    @Provides
    @ShopIdAnnotation
    static int shopId() {
        return NyConfigV2.INSTANCE.getShopId();
    }

    @Provides
    static String versionName() {
        return NyConfigV2.INSTANCE.getVersionName();
    }

    @Provides
    static IIdManager idManager() {
        return new IIdManager() {
        };
    }

    @Provides
    static FbComponent fbComponent() {
        return new FbComponent();
    }
}
