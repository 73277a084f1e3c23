package com.torlanix.base.agatha

import android.content.Context
import android.util.Log

/**
 * The app's log proxy. Its log service is not rebuilt here: each record is written to the Android log under
 * the tag "AppProxyLogger".
 */
class AppProxyLogger private constructor() {

    fun logApiError(url: String, httpCode: Int, message: String, responseBody: String, apiEndPoint: String) {
        Log.w(TAG, "API error $httpCode $apiEndPoint $url: $message $responseBody")
    }

    fun sendApiErrorLog(type: String, requestUrl: String, statusCode: Int, message: String, errorCode: String) {
        Log.w(TAG, "$type $statusCode $errorCode $requestUrl: $message")
    }

    companion object {
        const val TAG = "AppProxyLogger"
        private val instance = AppProxyLogger()

        @JvmStatic
        fun getInstance(context: Context): AppProxyLogger = instance
    }
}
