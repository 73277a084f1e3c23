package com.torlanix.module.shoppingcart.ui.payready

import android.content.Context
import android.webkit.CookieManager
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.module.shoppingcart.ui.globalpayready.GlobalPayReadyFragment

/**
 * The pay-ready page of the Taiwan app: with argument "reinit.cookie.with.adtrack.id" set, the page's cookies
 * also carry the app's ad-tracking id.
 */
class TaiwanPayReadyFragment : GlobalPayReadyFragment() {
    override fun syncCookies(context: Context, url: String) {
        super.syncCookies(context, url)
        if (arguments?.getBoolean("reinit.cookie.with.adtrack.id") == true) {
            CookieManager.getInstance().setCookie(url, "AdTrackId=${AnalyticsManager.getAnalyticsId()}")
        }
    }
}
