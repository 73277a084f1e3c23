/*
 * The dispatcher the engine evaluates JMESPath rules on: CPU-bound work, off the main thread.
 */
package com.quasatra.app.morpheus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val dispatcher: CoroutineDispatcher = Dispatchers.Default
