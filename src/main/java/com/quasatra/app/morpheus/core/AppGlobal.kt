/*
 * What one QuasaTraApp shares with its content: domain and hosts, the rule mapper, the data store,
 * the inner event emitter and the cookie store; and the host's network checker, which the renderers
 * ask before a fetch.
 */
package com.quasatra.app.morpheus.core

import com.quasatra.app.morpheus.JsonPathMapper
import com.quasatra.app.morpheus.core.cookie.DCCookieStore
import com.quasatra.app.morpheus.core.datastore.DataStore
import com.quasatra.app.morpheus.core.eventbus.EventEmitter
import com.quasatra.app.morpheus.core.eventbus.IEventEmitter
import com.quasatra.app.morpheus.httpclient.NetworkChecker
import com.quasatra.app.morpheus.model.ServerConfig

class AppGlobal(domain: String, val lang: String, private val serverConfig: ServerConfig) {
    @Volatile
    var currentDomain: String = domain
        private set
    val hostList: List<String> get() = serverConfig.hostList
    val mapper = JsonPathMapper()
    val dataStore = DataStore()
    val innerEventEmitter: IEventEmitter = EventEmitter()
    var cookieStore: DCCookieStore? = null
        internal set

    fun updateDomain(domain: String) {
        currentDomain = domain
    }

    companion object {
        @Volatile
        var networkChecker: NetworkChecker? = null
            internal set
    }
}
