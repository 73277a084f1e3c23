/*
 * Maps data through a rule list: each JMESPath rule runs on the data, and the object results merge
 * in order, a later key winning; a result that is not an object replaces what came before. The
 * QuickJS parser is initialized once with the JMESPath script on first use; with native JMESPath
 * enabled, the in-process parser answers first and QuickJS is its fallback.
 */
package com.quasatra.app.morpheus

import com.quasatra.app.morpheus.jmespath.parser.ChainedJmesPathParser
import com.quasatra.app.morpheus.jmespath.parser.JmesPathParser
import com.quasatra.app.morpheus.jmespath.parser.NativeJmesPathParser
import com.quasatra.app.morpheus.jmespath.parser.ZiplineJmesPathParser
import com.quasatra.app.morpheus.misc.serializetion.json
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

class JsonPathMapper {
    @Volatile
    internal var nativeEnabled = false
    private val native = NativeJmesPathParser()
    private val zipline by lazy { ZiplineJmesPathParser(JmesPathScript.load()) }
    private val initLock = Mutex()
    private var initialized = false

    private suspend fun parser(): JmesPathParser {
        initLock.withLock {
            if (!initialized) {
                zipline.initialize()
                initialized = true
            }
        }
        return if (nativeEnabled) ChainedJmesPathParser(listOf(native, zipline)) else zipline
    }

    /** An empty list gives an empty object; a failing rule throws. */
    suspend fun queriesToJsonElement(data: JsonElement, rules: List<String>): JsonElement {
        if (rules.isEmpty()) return JsonObject(emptyMap())
        val parser = parser()
        val input = data.toString()
        return rules.fold<String, JsonElement>(JsonObject(emptyMap())) { merged, rule ->
            val text = parser.evaluate(input, rule)
            val result = if (text.isNullOrEmpty()) JsonNull else json.parseToJsonElement(text)
            if (merged is JsonObject && result is JsonObject) JsonObject(merged + result) else result
        }
    }
}
