/*
 * State of one scaffold item: it holds the payload of the last event its listener received.
 */
package com.quasatra.app.morpheus.machine.infra.scaffoldItem

import com.quasatra.app.morpheus.core.eventbus.EventListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

class ScaffoldItemStateMachine {
    private val mutableState = MutableStateFlow<JsonElement>(JsonNull)
    val state: StateFlow<JsonElement> = mutableState

    val eventListener = EventListener { event -> mutableState.value = event.payload }
}
