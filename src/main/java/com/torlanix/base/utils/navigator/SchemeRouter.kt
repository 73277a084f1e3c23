package com.torlanix.base.utils.navigator

import android.app.Activity
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** Opens the app's pages that are reached through its scheme. */
object SchemeRouter {
    /** The other options of the cart's shipping type at [position] (another pickup store...). */
    @JvmStatic
    fun navigateToShippingOption(activity: Activity?, position: Int) {
        NyRouteDestinations.deepLink("shippingOption", "position" to position).navigate(activity)
    }
}
