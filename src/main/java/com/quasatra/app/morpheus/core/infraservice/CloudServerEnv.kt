package com.quasatra.app.morpheus.core.infraservice

/** The cloud the engine's services run in, with their host there. */
enum class CloudServerEnv(internal val host: String) {
    KERNEL_DEFAULT("kernel.quasatra.app"),
    GCP("gcp.quasatra.app"),
    AWS("aws.quasatra.app")
}
