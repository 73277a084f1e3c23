/*
 * Routes platform events raised by content to the actions the host app registers: each action
 * has a name, decodes the event's JSON payload (null when absent or undecodable) and hands it to
 * its handler.
 */
package com.quasatra.app.morpheus.platformevent

import com.quasatra.app.morpheus.logger.DCLogger
import com.quasatra.app.morpheus.logger.LogLevel
import com.quasatra.app.morpheus.misc.serializetion.json
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement

open class PlatformAction<T>(
    val name: String,
    private val decode: (JsonElement) -> T?,
    private val handler: (T?) -> Unit
) {
    internal fun handle(payload: JsonElement?) =
        handler(payload?.let { runCatching { decode(it) }.getOrNull() })
}

/** Decodes a whole payload into T. */
internal inline fun <reified T> decoder(): (JsonElement) -> T = { json.decodeFromJsonElement(it) }

/** Decodes one string field of an object payload. */
internal fun field(key: String): (JsonElement) -> String? =
    { ((it as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull }

class PlatformEventCenter {
    private val actions = ConcurrentHashMap<String, PlatformAction<*>>()

    /** A later action under the same name replaces the earlier one. */
    fun registerAction(action: PlatformAction<*>) {
        actions[action.name] = action
    }

    /** Logs when no action is registered under name. */
    fun dispatch(name: String, payload: String?) {
        val action = actions[name]
            ?: return DCLogger.log(LogLevel.Error) { "[KERNEL] platform event $name has no action" }
        action.handle(payload?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() })
    }
}
