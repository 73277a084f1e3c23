package com.torlanix.utils

import android.app.Activity
import android.content.Intent
import com.torlanix.data.model.promotion.PromotionDetail
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyPromoteRuleActivity
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** Opens screens from an activity. */
object ActivityNavUtils {
    /** Plays a YouTube video, given its id. */
    @JvmStatic
    fun openYoutubeVideo(activity: Activity, videoId: String) {
        NyRouteDestinations.deepLink("youtube", "videoId" to videoId).navigate(activity)
    }

    /** The rules of a promotion, in ShoppingCartReachQtyPromoteRuleActivity. */
    @JvmStatic
    fun navigateToPromoteRule(activity: Activity?, detail: PromotionDetail) {
        activity?.startActivity(Intent(activity, ShoppingCartReachQtyPromoteRuleActivity::class.java)
            .putExtra("com.torlanix.shoppingcart.reachqty.promote.detail", detail))
    }

    /** The app's home screen (a deep link: it is not in this repo). */
    @JvmStatic
    fun navigateToHome(activity: Activity?) {
        NyRouteDestinations.deepLink("home").navigate(activity)
    }
}
