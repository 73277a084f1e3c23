/*
 * Adds a Register item to the given menu, always shown as an action; a tap follows the "register"
 * deep link with the stored context, and returning true marks the click as handled.
 */
package com.torlanix.module.login.ui

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.torlanix.module.login.R
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * The login screen's menu: a Register action opening the member registration.
 */
class LoginMenuController(private val menu: Menu, private val context: Context) {
    fun setupMenu() {
        menu.add(R.string.login_register).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                NyRouteDestinations.deepLink("register").navigate(context)
                true
            }
    }
}
