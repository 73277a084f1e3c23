/*
 * The engine's live data: one JSON tree that content reads and writes by path. Each write
 * announces itself on eventFlow as an event whose channel is the written path; a new subscriber
 * first gets an event for each path already written, so it sees the data that came before it.
 */
package com.quasatra.app.morpheus.core.datastore

import com.quasatra.app.morpheus.ObjectPath
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

data class DataStoreEvent(val channel: String)

class DataStore {
    @Volatile
    var data: JsonElement = JsonObject(emptyMap())
        private set

    private val events = MutableSharedFlow<DataStoreEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val written = LinkedHashSet<String>()
    val eventFlow: SharedFlow<DataStoreEvent> = events.onSubscription {
        synchronized(this@DataStore) { written.toList() }.forEach { emit(DataStoreEvent(it)) }
    }

    /** Called after every write; the app hangs its debugger here. */
    internal var onChange: (() -> Unit)? = null

    /** Writes value at path, then emits an event on channel path. */
    fun set(path: String, value: JsonElement) {
        synchronized(this) {
            data = ObjectPath.set(data, path, value)
            written += path
        }
        onChange?.invoke()
        events.tryEmit(DataStoreEvent(path))
    }
}
