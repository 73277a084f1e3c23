/*
 * Builds the cart component on first use and builds it again whenever the application context
 * differs from the one it was built with, so its singletons are not carried over to a new context.
 * getComponent is synchronized, so concurrent callers see one build, and get only delegates to it.
 */
package com.torlanix.module.shoppingcart.dragger;

import android.content.Context;

import com.torlanix.TorlaNixApp;

/**
 * Hands out the cart's graph, one per application: its singletons hold the application context.
 */
public final class ComponentProvider {
    private static ShoppingCartComponent component;
    private static Context appContext;

    private ComponentProvider() {
    }

    public static synchronized ShoppingCartComponent getComponent() {
        if (component == null || appContext != TorlaNixApp.getAppContext()) {
            appContext = TorlaNixApp.getAppContext();
            component = DaggerShoppingCartComponent.create();
        }
        return component;
    }

    public static ShoppingCartComponent get() {
        return getComponent();
    }
}
