package com.torlanix.nineyirouter.routeargs.argsgen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torlanix.activity.ContentHostActivity
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.nineyirouter.NyRoute

/**
 * Builds each route of the app. A destination this repo holds opens its activity with an explicit
 * intent (fragment screens through ContentHostActivity); any other destination is started as the app's
 * deep link, ACTION_VIEW on torlanix://<route>?<arguments>, for the screen of the app that holds it.
 */
object NyRouteDestinations {
    const val SCHEME = "torlanix"

    /** A fragment screen of this repo, shown by the shared content host with [args] as its arguments. */
    fun content(fragment: Class<out Fragment>, args: Bundle = Bundle()) = NyRoute { context ->
        Intent(context, ContentHostActivity::class.java)
            .putExtras(args)
            .putExtra(ContentHostActivity.FRAGMENT, fragment.name)
    }

    /** A destination outside this repo, as the app's deep link. */
    fun deepLink(route: String, vararg args: Pair<String, Any?>) = NyRoute { context ->
        val uri = Uri.parse("$SCHEME://$route").buildUpon()
        args.forEach { uri.appendQueryParameter(it.first, it.second?.toString()) }
        Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.packageName)
    }

    // login
    @JvmStatic
    fun loginRoute() = content(LoginMainFragment::class.java)

    fun toLogin() = loginRoute()

    @JvmStatic
    fun thirdPartyRegisterRoute(token: String?) = deepLink("thirdPartyRegister", "token" to token)

    // checkout
    /** An address outside the app (a store page...), opened by whichever app takes it. */
    fun toExternalUri(uri: String, flags: Int = 0, action: String = Intent.ACTION_VIEW) =
        NyRoute { Intent(action, Uri.parse(uri)).addFlags(flags) }
}
