/*
 * Turns one design element's configuration and live data-store values into a merged UI description
 * that updates over time. Three triggers feed it: data-store events for the element's data source,
 * dynamic list context pushed by the caller, and local mode changes. The first two are combined to
 * run the data-mapping rules, and repeated results are dropped. Each remaining result is combined
 * with the latest mode to merge the config model, property sets and styles into a
 * MergedElementUIRaw. Callers collect mainFlow and send new list context or mode through the two
 * update methods.
 */
package com.quasatra.app.androiduicore.presentation.element.viewinfo

import com.quasatra.app.androiduicore.presentation.element.utils.DCConfigUtils
import com.quasatra.app.androiduicore.presentation.element.utils.getMappedRuleResult
import com.quasatra.app.androiduicore.presentation.element.utils.jsonElementToDCElementUIInfo
import com.quasatra.app.androiduicore.presentation.element.utils.mergeJsonObject
import com.quasatra.app.androiduicore.presentation.element.utils.toJsonObject
import com.quasatra.app.androiduicore.presentation.element.utils.MergedElementUIRaw
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.DynamicListContent
import com.quasatra.app.androiduicore.presentation.infra.component.ComponentState
import com.quasatra.app.morpheus.ObjectPath
import com.quasatra.app.morpheus.core.AppGlobal
import com.quasatra.app.morpheus.misc.serializetion.json
import com.quasatra.app.morpheus.model.valueobject.ModeProviderDef
import com.quasatra.app.morpheus.model.valueobject.Style

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class DataMappingParser(
    private val elementId: String,
    internal val appGlobal: AppGlobal,
    private val componentState: ComponentState,
    localDynListContext: DynamicListContent,
    localMode: String?,
    distinctNodeIndex: Int?,
) {
    private val mapper = appGlobal.mapper
    private val configModel = componentState.data[elementId]
    /**
     * Shared property set, found in componentState.properties under the model's properties id;
     * null when the model names none or the id is unknown.
     */
    private val configProperty = configModel?.properties?.let { componentState.properties?.get(it) }
    /**
     * The model's own dataSource and dataMapping take precedence over those of its property set.
     */
    internal val dataSource = configModel?.dataSource ?: configProperty?.dataSource
    private val dataMappingRules =
        configModel?.dataMapping ?: configProperty?.dataMapping ?: emptyList()

    // dynamic list context update trigger
    private val dynListFlow = MutableStateFlow(localDynListContext)

    // local mode update trigger
    private val localModeFlow = MutableStateFlow(localMode)

    // datastore subscription trigger
    internal var oldSubscribeData: String? = null
    /**
     * With no data source, a constant empty string still lets combine emit once, so the mapping
     * runs on list context alone.
     */
    private val dataSourceFlow = if (dataSource.isNullOrEmpty()) {
        // disable data store subscribe
        MutableStateFlow("")
    } else {
        // Only events on this element's channel pass; the whole current value at that path is
        // serialized so later values can be compared as strings.
        appGlobal.dataStore.eventFlow.filter { it.channel == dataSource }.map {
            val newData =
                ObjectPath.get(appGlobal.dataStore.data, it.channel)
            json.encodeToString(newData)
        }.filter {
            // oldSubscribeData holds the last string let through, so an event that leaves the data
            // unchanged does not re-run the mapping; the first value of a collection always passes.
            if (it == oldSubscribeData) {
                false
            } else {
                oldSubscribeData = it
                true
            }
        }
    }

    /**
     * return ElementUIRaw , then can transfer to DCElement
     */
    val mainFlow = combine(
        dataSourceFlow,
        dynListFlow
    ) { newSubscribeData, dynListContext ->
        val context = dynListContext.list
        val elementIndex = dynListContext.elementIndex
        // With neither rules nor a data source there is nothing to map, and null is emitted.
        if (dataMappingRules.isEmpty() && dataSource == null)
            null
        else
            getMappedRuleResult(newSubscribeData,
                elementId,
                mapper,
                dataMappingRules,
                elementIndex,
                context?.map {
                    // List items are converted to JSON elements before they are handed to the
                    // mapping rules.
                    json.encodeToJsonElement(it)
                },
                dataStoreData,
                distinctNodeIndex
            )
    }.filter { newMapedData ->
        if (oldMappedData == null) {
            // The first result, and any result that follows a null one, is stored and passed on.
            oldMappedData = newMapedData
        } else {
            // A result equal to the last one passed is dropped, so the merge below does not run
            // again for the same data.
            if (oldMappedData == newMapedData) {
                return@filter false
            } else {
                oldMappedData = newMapedData
            }
        }
        true
    }.combine(localModeFlow) { newMapedData, newLocalMode ->
        //mode : 在内部代码里始终理解为localmode
        var mode: String? = newLocalMode
        // A mapped result that is not an object takes no part in the merges but is still carried
        // in the output.
        val dataMappingObject = newMapedData as? JsonObject
        var componentObj =
            configModel?.toJsonObject()?.mergeJsonObject(dataMappingObject)
        val modeProviderDef = componentObj?.get("modeProviderDef")
            ?.let { json.decodeFromJsonElement<ModeProviderDef>(it) }
        // For a mode provider, the component's own "mode" field replaces the local mode; for
        // example, if modes has keys light and dark and mode is "dim", mode becomes null.
        if (modeProviderDef?.isModeProvider == true) {
            // 检查mode的有效性，然后修改mode
            val innerMode = (componentObj?.get("mode") as? JsonPrimitive)?.content ?: ""
            if (modeProviderDef.modes?.keys?.contains(innerMode) != true) {
                // reset to null if provider not contains this mode
                mode = null
            } else {
                mode = innerMode
            }
        }
        if (mode != null) {
            // The modeModifier entry for the current mode may list further property-set ids under
            // "properties".
            val configModifier = (componentObj?.get("modeModifier") as? JsonObject)?.get(mode)
            val propertiesArray =
                (configModifier as? JsonObject)?.get("properties") as? JsonArray
            // The base property set is merged first, then the mode's sets in listed order; unknown
            // ids give null entries.
            val propertiesPart = mutableListOf(configProperty?.toJsonObject())
            propertiesPart += propertiesArray?.map {
                (it as? JsonPrimitive)?.content
                    ?.let { propertiesId -> componentState.properties?.get(propertiesId) }
                    ?.toJsonObject()
            } ?: listOf()
            propertiesPart.forEach {
                componentObj = componentObj?.mergeJsonObject(it)//应用mode定义(modeModifer).properties
            }
        } else {
            // Without a mode, only the base property set is merged.
            componentObj = componentObj?.mergeJsonObject(configProperty?.toJsonObject())
        }
        val node = componentState.content[elementId]
        val innerStyleModel = node?.style?.let { componentState.style[it] }
        // 根据mode 获取style
        val styles = if (mode != null) {
            // Style ids from the node's modeModifier for this mode are resolved, and unknown ids
            // are skipped.
            node?.modeModifier?.get(mode)?.style?.mapNotNull { componentState.style[it] }
                ?: listOf()
        } else {
            listOf()
        }
        // The element's own style is merged with any "$style" object from the mapped data, then
        // with the mode styles in order.
        var styleObj = innerStyleModel?.toJsonObject()?.mergeJsonObject(
            dataMappingObject?.get("\$style") as? JsonObject
        )
        styles.forEach { styleObj = styleObj?.mergeJsonObject(it.toJsonObject()) }
        // Null when the node has no style of its own.
        val style = styleObj?.let { json.decodeFromJsonElement<Style>(it) }
        val elementInfo = jsonElementToDCElementUIInfo(
            DCConfigUtils.getElementType(elementId, componentState),
            style,
            componentObj
        )
        return@combine MergedElementUIRaw(
            elementInfo,
            style,
            newMapedData,
            false
        )
    }.onStart {
        // A new collection starts over: its first data and mapping result always pass.
        oldSubscribeData = null
        oldMappedData = null
    }

    /**
     * Holds the last mapping result passed by the filter; it is reassigned inside that filter and
     * cleared when a collection starts.
     */
    internal var oldMappedData: JsonElement? = null // retain old result to check if new result is same as old

    // update dynamic list context
    fun updateDynListContext(dynListContext: DynamicListContent) {
        // StateFlow keeps only the latest value, so an update equal to the current one does not
        // trigger a new mapping.
        dynListFlow.tryEmit(dynListContext)
    }

    fun updateLocalMode(localMode: String?) {
        // Emits only when the mode actually changes.
        if (localMode != localModeFlow.value) {
            localModeFlow.tryEmit(localMode)
        }
    }

    /**
     * Read on every mapping run, so the rules always see the current data-store contents.
     */
    private val dataStoreData
        get() = appGlobal.dataStore.data
}
