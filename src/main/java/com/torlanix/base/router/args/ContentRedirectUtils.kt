package com.torlanix.base.router.args

import com.torlanix.nineyirouter.NyRoute
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * Redirects to the content screen a route key names (outside this repo: the app's deep link of that key).
 */
object ContentRedirectUtils {
    fun createContentRedirect(destinations: NyRouteDestinations, key: String): NyRoute = destinations.deepLink(key)
}
