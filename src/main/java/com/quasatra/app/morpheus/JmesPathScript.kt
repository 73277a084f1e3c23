/*
 * JavaScript of the QuickJS JMESPath parser: the npm jmespath script the build puts on the classpath,
 * and the script that searches one input with one rule through it.
 */
package com.quasatra.app.morpheus

import kotlinx.serialization.json.JsonPrimitive

/** npm jmespath 0.16.0 (android-res.sh step 5): the script ZiplineJmesPathParser is built with. */
object JmesPathScript {
    fun load(): String =
        checkNotNull(javaClass.getResource("/jmespath.js")) { "jmespath.js is not on the classpath" }.readText()
}

/**
 * Parses [inputJson], searches it with [rule] through the loaded global `jmespath` and yields the
 * result as JSON text, or null when the rule finds nothing. Both come in as JS string literals.
 */
fun generateJmesPathScript(inputJson: String?, rule: String?): String =
    "(function (r) { return r == null ? null : JSON.stringify(r); })" +
        "(jmespath.search(JSON.parse(${JsonPrimitive(inputJson)}), ${JsonPrimitive(rule)}))"
