/*
 * Reports whether the device's location services are on, by passing the system LocationManager to
 * LocationManagerCompat.isLocationEnabled.
 */
package com.torlanix.base.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

object ContextUtils {
    /** Whether the device's location services are on. */
    @JvmStatic
    fun isLocationEnabled(context: Context) =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))
}
