/*
 * jmespath-core's function registry (defaultRegistry(), extend(...)) under the name
 * NativeJmesPathParser imports.
 */
package com.quasatra.app.morpheus.nativejmespath.core.function

typealias FunctionRegistry = io.burt.jmespath.function.FunctionRegistry
