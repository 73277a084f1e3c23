package com.torlanix.base.agatha.event

/** An API call that failed with an HTTP error, as AppProxyLogger records it. */
class LoggerApiErrorEvent(
    val url: String,
    val httpCode: Int,
    val message: String,
    val responseBody: String,
    val apiEndPoint: String,
    /** The call's HTTP method. */
    val method: String,
) {
    // the names the checkout step and the reach-qty screen read the event under; the caller's code is the API end point
    val type get() = "ApiError"
    val requestUrl get() = url
    val statusCode get() = httpCode
    val errorCode get() = apiEndPoint
    val apiName get() = apiEndPoint
}
