package com.torlanix.base.utils

import android.util.Log

/**
 * Crash reporting is an outside service that is not rebuilt here: log lines and non-fatal exceptions are
 * written to the Android log under the tag "NyCrashlytics".
 */
class NyCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(e: Throwable) {
        Log.w(TAG, "non-fatal", e)
    }

    companion object {
        const val TAG = "NyCrashlytics"
        private val instance = NyCrashlytics()

        @JvmStatic
        fun getInstance(): NyCrashlytics = instance
    }
}
