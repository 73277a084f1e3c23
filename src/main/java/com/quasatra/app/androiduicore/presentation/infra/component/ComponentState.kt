/*
 * One component's design config, each part keyed by id: element configs (data), shared property
 * sets (properties), content nodes (content) and styles (style). The models keep their whole JSON
 * object, so merging sees every field the design gave.
 */
package com.quasatra.app.androiduicore.presentation.infra.component

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

open class DCJsonModel(internal val raw: JsonObject) {
    protected fun string(key: String) = (raw[key] as? JsonPrimitive)?.contentOrNull
}

internal fun JsonElement?.strings() =
    (this as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

/** An element config or a property set: its property set id, data source and mapping rules. */
class DCElementConfig(raw: JsonObject) : DCJsonModel(raw) {
    val properties get() = string("properties")
    val dataSource get() = string("dataSource")
    val dataMapping get() = raw["dataMapping"].strings()
}

/** A content node: element type, own style id and style ids per mode. */
class DCContentNode(raw: JsonObject) : DCJsonModel(raw) {
    val type get() = string("type")
    val style get() = string("style")
    val modeModifier: Map<String, DCModeModifier>?
        get() = (raw["modeModifier"] as? JsonObject)
            ?.mapValues { DCModeModifier((it.value as? JsonObject)?.get("style").strings()) }
}

class DCModeModifier(val style: List<String>?)

class DCStyleModel(raw: JsonObject) : DCJsonModel(raw)

data class ComponentState(
    val data: Map<String, DCElementConfig>,
    val properties: Map<String, DCElementConfig>? = null,
    val content: Map<String, DCContentNode> = emptyMap(),
    val style: Map<String, DCStyleModel> = emptyMap(),
)
