/*
 * jmespath-core runtime over kotlinx.serialization JsonElement trees. Whole numbers come out as
 * integers (3, not 3.0) the way the QuickJS parser prints them; numbers JSON cannot hold (NaN,
 * infinity) come out as null.
 */
package com.quasatra.app.morpheus.nativejmespath.serialization

import io.burt.jmespath.BaseRuntime
import io.burt.jmespath.JmesPathType
import io.burt.jmespath.RuntimeConfiguration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlin.math.abs

/**
 * Each conversion below is what PlainFunction's toPlain and toJson reach through the Adapter when
 * an extension function runs over a JsonElement tree.
 */
class KotlinxSerializationRuntime(configuration: RuntimeConfiguration) :
    BaseRuntime<JsonElement>(configuration) {

    /**
     * This uses the default strict Json, not the engine's lenient instance, so malformed text
     * throws.
     */
    override fun parseString(string: String): JsonElement = Json.parseToJsonElement(string)

    /**
     * An object yields its values in key order, so {"a":1,"b":2} gives [1,2]; strings, numbers,
     * booleans and null yield an empty list.
     */
    override fun toList(value: JsonElement): List<JsonElement> = when (value) {
        is JsonArray -> value
        is JsonObject -> value.values.toList()
        else -> emptyList()
    }

    /**
     * A string gives its content without quotes; any other element gives its JSON text, so the
     * number 3 gives "3".
     */
    override fun toString(value: JsonElement): String =
        (value as? JsonPrimitive)?.takeIf { it.isString }?.content ?: value.toString()

    /**
     * longOrNull is tried first so 3 stays a Long while 2.5 falls through to Double; strings,
     * booleans and null give null.
     */
    override fun toNumber(value: JsonElement): Number? =
        (value as? JsonPrimitive)?.takeIf { !it.isString }?.let { it.longOrNull ?: it.doubleOrNull }

    /**
     * Numbers land in else, so 0 is truthy here.
     */
    override fun isTruthy(value: JsonElement): Boolean = when (typeOf(value)) {
        JmesPathType.NULL -> false
        JmesPathType.BOOLEAN -> (value as JsonPrimitive).booleanOrNull == true
        JmesPathType.STRING -> (value as JsonPrimitive).content.isNotEmpty()
        JmesPathType.ARRAY -> (value as JsonArray).isNotEmpty()
        JmesPathType.OBJECT -> (value as JsonObject).isNotEmpty()
        else -> true
    }

    /**
     * isString is checked before booleanOrNull so the text "true" stays STRING; an unquoted
     * primitive that is not a boolean counts as NUMBER.
     */
    override fun typeOf(value: JsonElement): JmesPathType = when {
        value is JsonNull -> JmesPathType.NULL
        value is JsonArray -> JmesPathType.ARRAY
        value is JsonObject -> JmesPathType.OBJECT
        (value as JsonPrimitive).isString -> JmesPathType.STRING
        value.booleanOrNull != null -> JmesPathType.BOOLEAN
        else -> JmesPathType.NUMBER
    }

    /**
     * A missing key or a non-object gives JsonNull rather than Kotlin null.
     */
    override fun getProperty(value: JsonElement, name: JsonElement): JsonElement =
        (value as? JsonObject)?.get(toString(name)) ?: JsonNull

    override fun getPropertyNames(value: JsonElement): Collection<JsonElement> =
        (value as? JsonObject)?.keys?.map(::JsonPrimitive).orEmpty()

    override fun createNull(): JsonElement = JsonNull

    override fun createArray(elements: Collection<JsonElement>): JsonElement = JsonArray(elements.toList())

    override fun createString(str: String): JsonElement = JsonPrimitive(str)

    override fun createBoolean(b: Boolean): JsonElement = JsonPrimitive(b)

    /**
     * Keys become text through toString, so a number key 1 becomes "1"; when two keys give the
     * same text, mapKeys keeps the last.
     */
    override fun createObject(obj: Map<JsonElement, JsonElement>): JsonElement =
        JsonObject(obj.mapKeys { toString(it.key) })

    /**
     * 3.0 becomes 3, 2.5 stays 2.5, and 1e16 stays a double because it is not below 1e15.
     */
    override fun createNumber(n: Double): JsonElement = when {
        !n.isFinite() -> JsonNull
        n % 1.0 == 0.0 && abs(n) < 1e15 -> JsonPrimitive(n.toLong())
        else -> JsonPrimitive(n)
    }

    override fun createNumber(n: Long): JsonElement = JsonPrimitive(n)
}
