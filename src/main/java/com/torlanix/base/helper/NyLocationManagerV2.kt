package com.torlanix.base.helper

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.torlanix.base.provider.application.ApplicationProvider

/**
 * The device's position from Android's LocationManager, over every enabled provider, once foreground
 * location permission is granted: the last known fix on demand, and updates to [callback] between
 * startLocationUpdates and stopLocationUpdates.
 */
@SuppressLint("MissingPermission")
class NyLocationManagerV2(
    private val permissionHelper: PermissionHelperV2,
    private val callback: ILocationCallback
) : LocationListener {
    private val manager = ApplicationProvider.getInstance().getProviderAppContext()
        .getSystemService(LocationManager::class.java)
    private var updating = false

    fun hasLocationPermission() = PermissionHelperV2.foregroundLocationPermission.any { permissionHelper.isGranted(it) }

    /** The newest fix any provider holds, or an empty location. */
    fun lastKnownLocation(): NyLocation {
        if (!hasLocationPermission()) return NyLocation()
        val fix = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        return fix?.let { NyLocation(it.latitude, it.longitude) } ?: NyLocation()
    }

    fun startLocationUpdates() {
        if (updating || !hasLocationPermission()) return
        updating = true
        manager.getProviders(true).forEach {
            manager.requestLocationUpdates(it, 5_000L, 10f, this, Looper.getMainLooper())
        }
    }

    fun stopLocationUpdates() {
        updating = false
        manager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        callback.onLocationReceived(NyLocation(location.latitude, location.longitude))
    }
}
