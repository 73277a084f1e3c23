/*
 * The network checker the host app installs for the engine (QuasaTraApp.setNetworkChecker): the
 * engine's network fetches ask it whether the device is online.
 */
package com.quasatra.app.morpheus.httpclient

import android.content.Context
import android.net.ConnectivityManager

class NetworkChecker(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    /** True while the device has an active network. */
    fun isConnected(): Boolean = connectivity?.activeNetwork != null
}
