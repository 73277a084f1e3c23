package com.torlanix.analytics

import android.util.Log
import com.torlanix.product.data.RecommendProducts
import java.util.UUID

/**
 * Analytics is an outside service that is not rebuilt here: each event is written with its parameters to
 * the Android log under the tag "Analytics".
 */
class AnalyticsManager private constructor() {

    private fun event(name: String, vararg params: Pair<String, Any?>) {
        Log.i(TAG, name + params.joinToString(", ", " {", "}") { "${it.first}=${it.second}" })
    }

    fun sendGaEvent(category: String, action: String) = event("ga_event", "category" to category, "action" to action)

    fun sendGaEventWithLabel(category: String, action: String, label: String) =
        event("ga_event", "category" to category, "action" to action, "label" to label)

    fun sendFaItemClick(listName: String, itemId: String, itemName: String, viewType: String, viewId: String, extra: String?) =
        event("select_item", "list" to listName, "id" to itemId, "name" to itemName, "view" to viewType, "view_id" to viewId, "extra" to extra)

    fun sendRecommendProductView(products: RecommendProducts) =
        event("view_item_list", "list" to "recommend", "ids" to products.products.joinToString { it.salePageId.toString() })
    // login
    fun sendScreenView(screenName: String, screenClass: String?, value: String?) =
        event("screen_view", "name" to screenName, "class" to screenClass, "value" to value)

    fun sendLogin(method: String) = event("login", "method" to method)
    fun logScreenView(screenName: String, category: String?, id: String?) =
        event("screen_view", "screen" to screenName, "category" to category, "id" to id)

    fun sendScreenName(screenName: String) = event("screen_name", "screen" to screenName)

    companion object {
        const val TAG = "Analytics"
        private val instance = AnalyticsManager()
        private val analyticsId = UUID.randomUUID().toString()

        @JvmStatic
        fun getInstance(): AnalyticsManager = instance

        @JvmStatic
        fun getAnalyticsId(): String = analyticsId

        @JvmStatic
        fun createFbUUID(): String = UUID.randomUUID().toString()
    }
}
