package com.torlanix.nineyirouter.routeargs.argsgen

import android.os.Bundle

/**
 * Route arguments of LoginThirdPartyReadyWebFragment: the third-party OAuth page to load.
 */
class LoginThirdPartyReadyWebFragmentArgs(args: Bundle) {
    val url: String? = args.getString("url")
}
