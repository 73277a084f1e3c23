/*
 * Sets the suspend lifecycle and evaluation contract shared by all JMESPath parsers.
 */
package com.quasatra.app.morpheus.jmespath.parser

interface JmesPathParser {
    suspend fun initialize()

    suspend fun cleanup()

    suspend fun evaluate(inputJson: String?, rule: String?): String?
}
