/*
 * The engine's logger: writes each message to the Android log under one tag, at the given level.
 * The message is built by a lambda, so callers pass text that is only put together when logged.
 */
package com.quasatra.app.morpheus.logger

import android.util.Log

enum class LogLevel(val priority: Int) { Verbose(Log.VERBOSE), Debug(Log.DEBUG), Error(Log.ERROR) }

object DCLogger {
    private const val TAG = "QuasaTra"

    fun log(level: LogLevel, message: () -> String) {
        Log.println(level.priority, TAG, message())
    }
}
