/*
 * Wires a scaffold item state machine into an event emitter by subscribing its own eventListener
 * to one named channel.
 */
package com.quasatra.app.morpheus.machine.infra.scaffoldItem

import com.quasatra.app.morpheus.core.eventbus.IEventEmitter
import com.quasatra.app.morpheus.core.eventbus.SubscribeOption

/**
 * Subscribes the state machine's event listener to the given event channel.
 */
internal suspend fun ScaffoldItemStateMachine.subscribeEventChannel(
    emitter: IEventEmitter,
    channelName: String,
) {
    // The same channel name goes into both the option and the call, so the two always agree.
    val options = SubscribeOption(channelName = channelName)
    emitter.subscribeWithChannel(
        channelName = channelName,
        option = options,
        listener = this.eventListener
    )
}
