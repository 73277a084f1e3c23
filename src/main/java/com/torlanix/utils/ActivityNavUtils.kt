package com.torlanix.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.torlanix.data.model.newo2o.LocationListDataList
import com.torlanix.data.model.promotion.PromotionDetail
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyPromoteRuleActivity
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/**
 * Opens the app's other screens and the system's.
 */
object ActivityNavUtils {
    /** Plays a YouTube video, given its id. */
    @JvmStatic
    fun openYoutubeVideo(activity: Activity, videoId: String) {
        NyRouteDestinations.deepLink("youtube", "videoId" to videoId).navigate(activity)
    }

    /** The system's settings page of this app, for [requestCode]. */
    @JvmStatic
    fun openAppSettings(activity: Activity, requestCode: Int) {
        val uri = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode)
    }

    /** The shop map plotting [shops] (a set of [type]). */
    @JvmStatic
    fun navigateToShopMap(activity: Activity?, shops: List<LocationListDataList>, type: String) {
        NyRouteDestinations.deepLink("shopMap", "type" to type, "storeIds" to shops.joinToString(",") { it.id.toString() })
            .navigate(activity)
    }

    @JvmStatic
    fun navigateToShopDetail(activity: Activity?, shop: LocationListDataList) {
        NyRouteDestinations.deepLink("shopDetail", "storeId" to shop.id).navigate(activity)
    }

    /** The rules of a promotion, in ShoppingCartReachQtyPromoteRuleActivity. */
    @JvmStatic
    fun navigateToPromoteRule(activity: Activity?, detail: PromotionDetail) {
        activity?.startActivity(Intent(activity, ShoppingCartReachQtyPromoteRuleActivity::class.java)
            .putExtra("com.torlanix.shoppingcart.reachqty.promote.detail", detail))
    }

    /** The app's home page. */
    @JvmStatic
    fun navigateToHome(activity: Activity?) {
        NyRouteDestinations.deepLink("home").navigate(activity)
    }
}
