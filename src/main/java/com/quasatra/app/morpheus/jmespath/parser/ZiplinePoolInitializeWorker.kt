/*
 * Prepares a pooled worker: QuickJS limits are set first, then an optional script is evaluated
 * under a fixed name.
 */
package com.quasatra.app.morpheus.jmespath.parser

// Lifts the memory limit, resets the stack size and loads the extension script into the worker.
internal fun initializeWorker(
    worker: ZiplinePool.ZiplineWorker,
    script: String?
) {
    worker.zipline.quickJs.memoryLimit = -1L
    worker.zipline.quickJs.maxStackSize = 0L
    if (script != null) {
        worker.zipline.quickJs.evaluate(script, "jmespathScript")
    }
}
