package com.torlanix.base.agatha.event

/** An API call that failed with an HTTP error, as AppProxyLogger records it. */
class LoggerApiErrorEvent(
    val url: String,
    val httpCode: Int,
    val message: String,
    val responseBody: String,
    val apiEndPoint: String,
) {
    // the names the checkout step reads the event under; the caller's code is the API end point
    val type get() = "ApiError"
    val requestUrl get() = url
    val statusCode get() = httpCode
    val errorCode get() = apiEndPoint
}
