/*
 * Where the engine runs: the server type and cloud environment the host app picks, the init info
 * it may keep, and the platform it runs on.
 */
package com.quasatra.app.morpheus

import android.os.Build

enum class ServerType(internal val hostPrefix: String) { Development("dev-"), Production("") }

data class DCInitInfo(val domain: String)

class Platform {
    /** True on a debuggable (eng/userdebug) system image. */
    val isDebugBuild: Boolean = Build.TYPE != "user"
}

fun getPlatform(): Platform = Platform()
