/*
 * Builds a debug snapshot from the app's globals: the inner event emitter's debug info plus one
 * data store snapshot, with an empty message.
 */
package com.quasatra.app.morpheus.debug

import com.quasatra.app.morpheus.core.AppGlobal
import kotlinx.datetime.Clock

data class DebugInfo(
    val message: String,
    val data: DebugData
) {

    companion object {
        internal fun fromAppGlobal(appGlobal: AppGlobal): DebugInfo {
            // Read once at call time as epoch milliseconds, so the single snapshot records when it
            // was taken.
            val timeStamp = Clock.System.now().toEpochMilliseconds()
            return DebugInfo(
                "",
                DebugData(
                    appGlobal.innerEventEmitter.debugInfo,
                    listOf(DataStoreSnapshot(timeStamp, appGlobal.dataStore.data))
                )
            )
        }
    }
}
