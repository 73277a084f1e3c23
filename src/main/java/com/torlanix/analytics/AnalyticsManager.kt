/*
 * Every public method funnels into the private event, which turns one call into one log line;
 * nothing is kept between calls. The class is a single shared instance reached through
 * getInstance, and the companion also keeps one random analytics id, fixed for as long as the
 * class stays loaded. Several public methods write the same event name with different keys, so the
 * key names, not the method, tell the lines apart. Calls need no order.
 */
package com.torlanix.analytics

import android.content.Context
import android.util.Log
import com.torlanix.product.data.RecommendProducts
import java.util.UUID

/**
 * Analytics is an outside service that is not rebuilt here: each event is written with its parameters to
 * the Android log under the tag "Analytics".
 */
class AnalyticsManager private constructor() {

    /**
     * Each pair is printed as key=value, with a null value printed as "null". For example,
     * event("login", "method" to "line") logs "login {method=line}".
     */
    private fun event(name: String, vararg params: Pair<String, Any?>) {
        Log.i(TAG, name + params.joinToString(", ", " {", "}") { "${it.first}=${it.second}" })
    }

    /**
     * Writes the same "ga_event" name as sendGaEventWithLabel, but with no label key.
     */
    fun sendGaEvent(category: String, action: String) = event("ga_event", "category" to category, "action" to action)

    fun sendGaEventWithLabel(category: String, action: String, label: String) =
        event("ga_event", "category" to category, "action" to action, "label" to label)

    fun sendFaItemClick(listName: String, itemId: String, itemName: String, viewType: String, viewId: String, extra: String?) =
        event("select_item", "list" to listName, "id" to itemId, "name" to itemName, "view" to viewType, "view_id" to viewId, "extra" to extra)

    /**
     * The ids are joined with the default ", " separator. Sale pages 12 and 34 give "ids=12, 34",
     * and an empty product list gives "ids=".
     */
    fun sendRecommendProductView(products: RecommendProducts) =
        event("view_item_list", "list" to "recommend", "ids" to products.products.joinToString { it.salePageId.toString() })
    // login
    fun sendScreenView(screenName: String, screenClass: String?, value: String?) =
        event("screen_view", "name" to screenName, "class" to screenClass, "value" to value)

    /**
     * The method is logged as given, with no check against known login methods.
     */
    fun sendLogin(method: String) = event("login", "method" to method)
    /**
     * Writes "screen_view" like sendScreenView, but under the keys screen, category and id instead
     * of name, class and value.
     */
    fun logScreenView(screenName: String, category: String?, id: String?) =
        event("screen_view", "screen" to screenName, "category" to category, "id" to id)

    fun sendScreenName(screenName: String) = event("screen_name", "screen" to screenName)

    // quasatra: wish list, select content and page view events of the content engine
    fun sendRemoveFromWishList(itemId: String?, itemName: String?, price: Double?, itemCategory: String?, variableGroup: String?) =
        event("remove_from_wishlist", "id" to itemId, "name" to itemName, "price" to price, "category" to itemCategory,
            "group" to variableGroup)

    fun sendFbAddToWishList(activity: Context?, currency: Double, itemID: Int, itemName: String?, addtocartActionValue: String?,
                            cv_uuid: String) =
        event("fb_add_to_wishlist", "value" to currency, "id" to itemID, "name" to itemName, "action" to addtocartActionValue,
            "uuid" to cv_uuid)

    /**
     * Unlike the Facebook variant, this one also logs the address id, next to the caller's uuid.
     */
    fun sendAddToWishList(itemId: String?, itemName: String?, price: Double?, itemCategory: String?, variableGroup: String?,
                          addressID: String?, cv_uuid: String) =
        event("add_to_wishlist", "id" to itemId, "name" to itemName, "price" to price, "category" to itemCategory,
            "group" to variableGroup, "address" to addressID, "uuid" to cv_uuid)

    fun sendSelectContent(contentType: String?, itemId: String?, itemName: String?, itemCategory: String?, itemPlace: String?,
                          contentSalePage: String?, viewFrom: String?, currentPageName: String?, itemList: String?) =
        event("select_content", "type" to contentType, "id" to itemId, "name" to itemName, "category" to itemCategory,
            "place" to itemPlace, "sale_page" to contentSalePage, "from" to viewFrom, "page" to currentPageName, "list" to itemList)

    /**
     * isCacheUsedHint is printed as "cache=true" or "cache=false".
     */
    fun sendViewPage(viewType: String?, viewTitle: String?, viewId: String?, isCacheUsedHint: Boolean, viewFrom: String?,
                     viewDetail: String?, currentPageName: String?) =
        event("view_page", "type" to viewType, "title" to viewTitle, "id" to viewId, "cache" to isCacheUsedHint,
            "from" to viewFrom, "detail" to viewDetail, "page" to currentPageName)
    // checkout
    fun sendGaScreen(screenName: String) = event("ga_screen", "screen" to screenName)

    fun sendFaScreen(screenName: String, screenClass: String?, value: String?) =
        event("fa_screen", "screen" to screenName, "class" to screenClass, "value" to value)

    /**
     * The step is logged as a number, for example step=2, together with the option text, under
     * "checkout_progress".
     */
    fun sendFaEvent(step: Int, option: String) = event("checkout_progress", "step" to step, "option" to option)

    /**
     * This overload only forwards to sendGaEventWithLabel, so it writes an identical "ga_event"
     * line.
     */
    fun sendGaEvent(category: String, action: String, label: String) = sendGaEventWithLabel(category, action, label)

    companion object {
        const val TAG = "Analytics"
        private val instance = AnalyticsManager()
        // It is made once when the companion initializes, so getAnalyticsId returns the same value
        // on every call within the process.
        private val analyticsId = UUID.randomUUID().toString()

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance

        @JvmStatic
        fun getAnalyticsId(): String = analyticsId

        // A fresh UUID is made on each call, unlike getAnalyticsId.
        @JvmStatic
        fun createFbUUID(): String = UUID.randomUUID().toString()
    }
}
