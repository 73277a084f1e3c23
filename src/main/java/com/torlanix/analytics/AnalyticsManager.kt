package com.torlanix.analytics

import android.util.Log
import java.util.UUID

/**
 * Analytics is an outside service that is not rebuilt here: each event is written with its parameters to
 * the Android log under the tag "Analytics".
 */
class AnalyticsManager private constructor() {

    private fun event(name: String, vararg params: Pair<String, Any?>) {
        Log.i(TAG, name + params.joinToString(", ", " {", "}") { "${it.first}=${it.second}" })
    }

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
