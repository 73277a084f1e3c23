package com.quasatra.app.morpheus.model

import com.quasatra.app.morpheus.ServerType
import com.quasatra.app.morpheus.core.infraservice.CloudServerEnv

data class ServerConfig(val serverType: ServerType, val cloudServerEnv: CloudServerEnv) {
    /** The engine's own service hosts for this server type and cloud. */
    val hostList: List<String>
        get() = listOf(serverType.hostPrefix + cloudServerEnv.host)
}
