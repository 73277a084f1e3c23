/*
 * Reads and writes a JSON tree by a dotted path ("cart.items.0.id"); a numeric segment indexes an
 * array. A missing step reads as JsonNull; a write creates the objects on its way.
 */
package com.quasatra.app.morpheus

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

object ObjectPath {
    private fun keys(path: String) = path.split('.').filter { it.isNotEmpty() }

    fun get(data: JsonElement, path: String): JsonElement =
        keys(path).fold(data) { node, key ->
            when (node) {
                is JsonObject -> node[key] ?: JsonNull
                is JsonArray -> key.toIntOrNull()?.let { node.getOrNull(it) } ?: JsonNull
                else -> JsonNull
            }
        }

    fun set(data: JsonElement, path: String, value: JsonElement): JsonElement =
        put(data, keys(path), value)

    private fun put(node: JsonElement, keys: List<String>, value: JsonElement): JsonElement {
        if (keys.isEmpty()) return value
        val key = keys.first()
        val index = key.toIntOrNull()
        if (node is JsonArray && index != null && index in node.indices) {
            return JsonArray(node.toMutableList().also { it[index] = put(it[index], keys.drop(1), value) })
        }
        val obj = node as? JsonObject ?: JsonObject(emptyMap())
        return JsonObject(obj + (key to put(obj[key] ?: JsonNull, keys.drop(1), value)))
    }
}
