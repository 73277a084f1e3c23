/*
 * Applies a list of JsonPath-style mapping queries to a subscription result, running the work on
 * the Default dispatcher. getMappedRuleResult parses the result string and merges it into one
 * object with the parent list item, the data store under "$ds" and an optional "$parentNodeIndex".
 * processDataMappingResult then logs the input and runs the mapper's queries on that object. Any
 * failure is logged and gives JsonNull.
 */
package com.quasatra.app.androiduicore.presentation.element.utils

import com.quasatra.app.morpheus.JsonPathMapper
import com.quasatra.app.morpheus.logger.DCLogger
import com.quasatra.app.morpheus.logger.LogLevel
import com.quasatra.app.morpheus.misc.serializetion.json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun getMappedRuleResult(
    subscribeResult: String,
    elementId: String,
    mapper: JsonPathMapper,
    elementDataMapping: List<String>?,
    elementIndex: Int? = null,
    dynList: List<JsonElement>? = null,
    dataStore: JsonElement,
    nodeIndex: Int? = null
): JsonElement {
    return withContext(Dispatchers.Default) {
        try {
            val resultJson = if (subscribeResult.isNotEmpty()) {
                try {
                    // Malformed text falls back to an empty object rather than failing the whole
                    // mapping.
                    json.parseToJsonElement(subscribeResult)
                } catch (e: SerializationException) {
                    // 解析失败时使用空{}
                    JsonObject(mapOf())
                }

            } else {
                JsonObject(mapOf())//默认空{}
            }
            // 如果 elementDataMapping 为空或不存在，直接返回原始数据
            if (elementDataMapping.isNullOrEmpty()) {
                // Without rules the parsed result comes back as is, so "$ds" and the parent fields
                // are never added.
                return@withContext resultJson
            }
            // A non-object result, such as the array [1,2] or the string "abc", is wrapped as
            // {"$basicTypeData": value} so it can be merged by map addition.
            val dataJson = resultJson as? JsonObject
                ?: JsonObject(mapOf("\$basicTypeData" to resultJson))


            val dsJson = JsonObject(mapOf("\$ds" to dataStore))

            // The parent item is used only when both elementIndex and dynList are given; an
            // out-of-range index throws and ends in JsonNull below.
            val parentJson = elementIndex?.let { dynList?.get(it) }?.let {
                it as? JsonObject
                    ?: JsonObject(mapOf("\$basicTypeData" to it))
            } ?: JsonObject(mapOf())
            val nodeIndexJson = nodeIndex?.let {
                JsonObject(mapOf("\$parentNodeIndex" to JsonPrimitive(nodeIndex)))
            }?: JsonObject(mapOf())
            // On duplicate keys the later map wins, so data keys override parent keys and the data
            // store always replaces any "$ds" key.
            val combinedJson = JsonObject(parentJson + dataJson + dsJson+nodeIndexJson)

            // 处理查询
            processDataMappingResult(
                elementId = elementId,
                mapper = mapper,
                elementDataMapping = elementDataMapping,
                data = combinedJson,
            )
        } catch (e: Throwable) {
            DCLogger.log(LogLevel.Error) {
                "[UICORE] DCContent DynamicData(elementId = $elementId)" + " getMappedRuleResult catch = $e"
            }
            // Callers get JsonNull instead of an exception on any failure.
            JsonNull
        }
    }

}


private suspend fun processDataMappingResult(
    elementId: String, mapper: JsonPathMapper,
    elementDataMapping: List<String>?, data: JsonElement
): JsonElement {
    DCLogger.log(LogLevel.Verbose) {
        "[UICORE] DCContent DynamicData(elementId = $elementId)" + " processDynResult and data = $data"
    }
    DCLogger.log(LogLevel.Verbose) {
        "[UICORE] DCContent DynamicData(elementId = $elementId)" + " processDynResult and rule = $elementDataMapping"
    }
    // A null rule list becomes an empty one.
    val mappedRuleResult = mapper.queriesToJsonElement(data, elementDataMapping ?: listOf())
    DCLogger.log(LogLevel.Verbose) {
        "[UICORE] DCContent DynamicData(elementId = $elementId)" + " mappedRuleResult = $mappedRuleResult"
    }

    return mappedRuleResult
}
