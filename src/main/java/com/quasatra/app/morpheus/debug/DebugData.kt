/*
 * What a debug snapshot carries: the event emitter's state and data store snapshots.
 */
package com.quasatra.app.morpheus.debug

import com.quasatra.app.morpheus.core.eventbus.EventDebugInfo
import kotlinx.serialization.json.JsonElement

data class DebugData(val eventDebugInfo: EventDebugInfo, val snapshots: List<DataStoreSnapshot>)

data class DataStoreSnapshot(val timeStamp: Long, val data: JsonElement)
