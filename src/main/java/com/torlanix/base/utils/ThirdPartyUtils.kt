package com.torlanix.base.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** Checks on outside apps installed on the device. */
object ThirdPartyUtils {
    /** True when [packageName] is installed at version [minVersion] or later. */
    @JvmStatic
    fun isAppVersionSupported(context: Context?, packageName: String, minVersion: Int): Boolean = try {
        PackageInfoCompat.getLongVersionCode(context!!.packageManager.getPackageInfo(packageName, 0)) >= minVersion
    } catch (e: Exception) {
        false
    }
}
