package com.torlanix.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Google Play services (which the map needs) is a device service whose SDK is not in this app: its
 * presence is read from the package manager.
 */
object NyGooglePlayServiceUtils {
    @JvmStatic
    fun isGooglePlayServicesAvailable(context: Context) = try {
        context.packageManager.getApplicationInfo("com.google.android.gms", 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
