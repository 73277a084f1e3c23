package com.torlanix.module.login.dagger;

/** Hands out the login module's Dagger component. */
public final class ComponentProvider {
    public static final LoginComponent loginComponent = DaggerLoginComponent.create();

    private ComponentProvider() {
    }

    public static LoginComponent getComponent() {
        return loginComponent;
    }
}
