package com.torlanix.base.helper

/**
 * Receives the fixes of NyLocationManagerV2.
 */
interface ILocationCallback {
    fun onLocationReceived(location: NyLocation)
}
