package com.torlanix.base.agatha.event

/** An API call that failed with an HTTP error, as AppProxyLogger records it. */
class LoggerApiErrorEvent(
    val url: String,
    val httpCode: Int,
    val message: String,
    val responseBody: String,
    val apiEndPoint: String,
)
