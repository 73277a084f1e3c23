package com.torlanix.base.utils

import com.torlanix.base.agatha.event.LoggerApiErrorEvent
import retrofit2.HttpException

/** Turns failures of API calls into log records. */
object ExceptionExt {
    /** The failed call's URL, status, message, error body and method, under the caller's name for the endpoint. */
    @JvmStatic
    fun toLoggerApiErrorEvent(e: HttpException, apiEndPoint: String): LoggerApiErrorEvent {
        val response = e.response()
        return LoggerApiErrorEvent(response?.raw()?.request()?.url()?.toString().orEmpty(), e.code(), e.message(),
            response?.errorBody()?.string().orEmpty(), apiEndPoint, response?.raw()?.request()?.method().orEmpty())
    }
}
