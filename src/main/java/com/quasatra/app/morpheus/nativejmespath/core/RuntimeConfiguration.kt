/*
 * jmespath-core's runtime configuration, reachable under the name NativeJmesPathParser imports:
 * RuntimeConfiguration.Builder().withFunctionRegistry(registry).build().
 */
package com.quasatra.app.morpheus.nativejmespath.core

object RuntimeConfiguration {
    class Builder : io.burt.jmespath.RuntimeConfiguration.Builder()
}
