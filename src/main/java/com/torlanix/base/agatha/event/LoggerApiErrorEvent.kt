package com.torlanix.base.agatha.event

/** An API call that failed with an HTTP error, as AppProxyLogger records it. */
class LoggerApiErrorEvent(
    val url: String,
    val httpCode: Int,
    val message: String,
    val responseBody: String,
    val apiEndPoint: String,
    /** The call's HTTP method. */
    val method: String = "",
) {
    // the names the reach-qty screen reads
    val statusCode get() = httpCode
    val apiName get() = apiEndPoint
}
