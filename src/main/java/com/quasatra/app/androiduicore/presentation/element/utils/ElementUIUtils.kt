/*
 * Helpers of the element merge: models to JSON, deep JSON merge, element type lookup and the
 * building of the typed element info from the merged JSON.
 */
package com.quasatra.app.androiduicore.presentation.element.utils

import com.quasatra.app.androiduicore.presentation.infra.component.ComponentState
import com.quasatra.app.androiduicore.presentation.infra.component.DCJsonModel
import com.quasatra.app.androiduicore.ui.element.DCComponentAreaInfo
import com.quasatra.app.androiduicore.ui.element.DCComponentInfo
import com.quasatra.app.androiduicore.ui.element.DCElementInfo
import com.quasatra.app.androiduicore.ui.element.DCElementModel
import com.quasatra.app.androiduicore.ui.element.DCElementUIInfo
import com.quasatra.app.androiduicore.ui.element.slot.tablayout.DCTabLayoutInfo
import com.quasatra.app.morpheus.misc.serializetion.json
import com.quasatra.app.morpheus.model.valueobject.Style
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/** One merge result: the typed element, its style, the mapped data and a flag (false from the parser). */
data class MergedElementUIRaw(
    val elementInfo: DCElementUIInfo?,
    val style: Style?,
    val mappedData: JsonElement?,
    val flag: Boolean,
)

fun DCJsonModel.toJsonObject(): JsonObject = raw

/** other's keys win; two objects under one key merge deeply. */
fun JsonObject.mergeJsonObject(other: JsonObject?): JsonObject {
    if (other == null) return this
    val merged = toMutableMap()
    other.forEach { (key, value) ->
        val old = merged[key]
        merged[key] = if (old is JsonObject && value is JsonObject) old.mergeJsonObject(value) else value
    }
    return JsonObject(merged)
}

object DCConfigUtils {
    fun getElementType(elementId: String, componentState: ComponentState): String? =
        componentState.content[elementId]?.type
}

fun jsonElementToDCElementUIInfo(type: String?, style: Style?, componentObj: JsonObject?): DCElementUIInfo {
    val model = componentObj?.let { runCatching { json.decodeFromJsonElement<DCElementModel>(it) }.getOrNull() }
    return when (type) {
        DCComponentAreaInfo.TYPE -> DCComponentAreaInfo(style, model)
        DCComponentInfo.TYPE -> DCComponentInfo(style, model)
        DCTabLayoutInfo.TYPE -> DCTabLayoutInfo(style, model)
        else -> DCElementInfo(type, style, model)
    }
}
