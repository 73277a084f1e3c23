/*
 * Holds ziplinePoolSize QuickJS engines. initializeAll creates and prepares them, withZipline lends
 * one to a block at a time (waiting while all are lent), cleanup takes each back and closes it.
 */
package com.quasatra.app.morpheus.jmespath.parser

import app.cash.zipline.Zipline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel

internal class ZiplinePool {
    /** One engine; a worker is used by one block at a time, from whichever thread runs it. */
    class ZiplineWorker(val zipline: Zipline = Zipline.create(Dispatchers.Default))

    // a worker taken by a waiter cancelled at that moment goes back instead of being lost
    private val idle: Channel<ZiplineWorker> = Channel(Channel.UNLIMITED) { idle.trySend(it) }
    private var count = 0

    suspend fun initializeAll(script: String?) {
        repeat(ziplinePoolSize) { idle.send(ZiplineWorker().also { initializeWorker(it, script) }) }
        count += ziplinePoolSize
    }

    suspend fun <T> withZipline(block: (Zipline) -> T): T {
        val worker = idle.receive()
        try {
            return block(worker.zipline)
        } finally {
            idle.send(worker)
        }
    }

    suspend fun cleanup() {
        repeat(count) { idle.receive().zipline.close() }
        count = 0
    }
}
