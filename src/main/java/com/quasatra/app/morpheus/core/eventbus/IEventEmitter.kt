/*
 * The engine's event bus: listeners subscribe to a named channel, and an event emitted on that
 * channel reaches each of them in subscription order.
 */
package com.quasatra.app.morpheus.core.eventbus

import kotlinx.serialization.json.JsonElement

data class DCEvent(val channel: String, val payload: JsonElement)

fun interface EventListener {
    suspend fun onEvent(event: DCEvent)
}

data class SubscribeOption(val channelName: String)

/** Listener count per channel and the number of events emitted so far. */
data class EventDebugInfo(val listeners: Map<String, Int>, val emitted: Int)

interface IEventEmitter {
    val debugInfo: EventDebugInfo

    suspend fun subscribeWithChannel(channelName: String, option: SubscribeOption, listener: EventListener)

    suspend fun emit(event: DCEvent)
}

class EventEmitter : IEventEmitter {
    private val channels = mutableMapOf<String, MutableList<EventListener>>()
    private var emitted = 0

    override val debugInfo
        get() = synchronized(this) { EventDebugInfo(channels.mapValues { it.value.size }, emitted) }

    override suspend fun subscribeWithChannel(
        channelName: String,
        option: SubscribeOption,
        listener: EventListener
    ) {
        synchronized(this) { channels.getOrPut(channelName) { mutableListOf() } += listener }
    }

    /** An event on a channel nobody subscribed to is counted and dropped. */
    override suspend fun emit(event: DCEvent) {
        val targets = synchronized(this) {
            emitted++
            channels[event.channel]?.toList().orEmpty()
        }
        targets.forEach { it.onEvent(event) }
    }
}
