/*
 * Evaluates JMESPath rules as JavaScript in QuickJS engines held by a pool. initialize loads the
 * extension script through the pool; evaluate runs the script generated from input and rule,
 * returning an empty string for a null result.
 */
package com.quasatra.app.morpheus.jmespath.parser

import com.quasatra.app.morpheus.generateJmesPathScript

internal class ZiplineJmesPathParser(
  private val jmesExtScript: String,
) : JmesPathParser {
  private val ziplinePool: ZiplinePool = ZiplinePool()

  override suspend fun cleanup() {
    ziplinePool.cleanup()
  }

  override suspend fun initialize() {
    ziplinePool.initializeAll(jmesExtScript)
  }

  override suspend fun evaluate(inputJson: String?, rule: String?): String {
    return ziplinePool.withZipline { zipline ->
      val jmesScript = generateJmesPathScript(inputJson, rule)
      zipline.quickJs.evaluate(jmesScript)?.toString().orEmpty()
    }
  }
}
