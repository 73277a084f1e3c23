/*
 * Dagger generates DaggerLoginComponent from this interface. Each inject fills one login
 * fragment's fields from LoginModule's providers.
 */
package com.torlanix.module.login.dagger;

import com.torlanix.module.login.fragments.LoginThirdPartyFragment;
import com.torlanix.module.login.main.LoginMainFragment;

import dagger.Component;

/** Injects the login screens. */
@Component(modules = LoginModule.class)
public interface LoginComponent {
    void inject(LoginThirdPartyFragment fragment);

    void inject(LoginMainFragment fragment);
}
