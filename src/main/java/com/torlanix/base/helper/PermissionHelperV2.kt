package com.torlanix.base.helper

import android.Manifest
import android.app.Activity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Asks for runtime permissions through RxPermissions and tells the listener how it ended. A request
 * counts as granted when any of its permissions is (fine or coarse location both give a position).
 */
class PermissionHelperV2(private val rxPermissions: RxPermissions) {

    interface PermissionResultListener {
        fun onPermissionGranted(permission: Permission)

        /** Refused, and the system may ask again: shouldShowRationale follows. */
        fun onPermissionDenied()

        /** Refused for good: the system dialog no longer shows. */
        fun onPermissionDeniedAlways()

        fun shouldShowRationale(requestAgainInvokable: () -> Unit)

        /** Everything asked is granted already, so no dialog is shown. */
        fun onNeverAsking(requestAgainInvokable: () -> Unit)
    }

    fun isGranted(permission: String) = rxPermissions.isGranted(permission)

    fun requestPermissions(activity: Activity?, listener: PermissionResultListener, vararg permissions: String) {
        if (activity == null) return
        val requestAgain = { requestPermissions(activity, listener, *permissions) }
        if (permissions.all { isGranted(it) }) {
            listener.onNeverAsking(requestAgain)
            return
        }
        rxPermissions.requestEach(*permissions).toList().subscribe { results ->
            val granted = results.firstOrNull { it.granted }
            when {
                results.isEmpty() -> {}
                granted != null -> listener.onPermissionGranted(granted)
                results.any { it.shouldShowRequestPermissionRationale } -> {
                    listener.onPermissionDenied()
                    listener.shouldShowRationale(requestAgain)
                }
                else -> listener.onPermissionDeniedAlways()
            }
        }
    }

    companion object {
        val foregroundLocationPermission = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
