/*
 * Where the engine runs: the server type and cloud environment the host app picks, the init info
 * it may keep, and the platform it runs on.
 */
package com.quasatra.app.morpheus

import android.content.Context
import android.content.pm.ApplicationInfo

enum class ServerType(internal val hostPrefix: String) { Development("dev-"), Production("") }

data class DCInitInfo(val domain: String)

class Platform {
    /** True when this app is a debuggable build (its application's FLAG_DEBUGGABLE). */
    val isDebugBuild: Boolean = application()?.applicationInfo?.let { it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } ?: false
}

/** The running application: the engine is built before the host hands it any context. */
private fun application(): Context? =
    runCatching { Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context? }.getOrNull()

fun getPlatform(): Platform = Platform()
