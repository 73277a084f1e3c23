/*
 * Tells the engine's HTTP client whether the device has a usable network.
 */
package com.quasatra.app.morpheus.httpclient

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkChecker(context: Context) {
    private val manager = context.getSystemService(ConnectivityManager::class.java)

    fun isConnected(): Boolean = manager?.getNetworkCapabilities(manager.activeNetwork)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
