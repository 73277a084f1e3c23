/*
 * One content engine instance: its globals, its platform-event center and the hooks a host app
 * sets (debug flag, debugger, reporter, network checker, cookies, parser choice). While
 * debuggable, every data store write hands a fresh DebugInfo to the debugger.
 */
package com.quasatra.app.morpheus

import com.quasatra.app.morpheus.core.AppGlobal
import com.quasatra.app.morpheus.core.cookie.DCCookieStore
import com.quasatra.app.morpheus.debug.DebugInfo
import com.quasatra.app.morpheus.httpclient.NetworkChecker
import com.quasatra.app.morpheus.model.ServerConfig
import com.quasatra.app.morpheus.model.cookie.DCCookie
import com.quasatra.app.morpheus.platformevent.PlatformEventCenter
import com.quasatra.app.morpheus.report.ReportData
import com.quasatra.app.morpheus.report.Reporter
import com.quasatra.app.morpheus.report.ReporterStore
import java.io.File

class QuasaTraApp(domain: String, lang: String, serverConfig: ServerConfig) {
    val appGlobal = AppGlobal(domain, lang, serverConfig)
    val platformEventCenter = PlatformEventCenter()

    @Volatile
    private var debuggable = false
    private var debugger: ((DebugInfo) -> Unit)? = null

    init {
        appGlobal.dataStore.onChange = {
            if (debuggable) debugger?.invoke(DebugInfo.fromAppGlobal(appGlobal))
        }
    }

    fun debuggable(enabled: Boolean) {
        debuggable = enabled
    }

    fun setDebugger(debugger: (DebugInfo) -> Unit) {
        this.debugger = debugger
    }

    fun setReporter(reporter: (ReportData) -> Unit) {
        ReporterStore.reporter = Reporter { reporter(it) }
    }

    fun setNetworkChecker(networkChecker: NetworkChecker) {
        AppGlobal.networkChecker = networkChecker
    }

    /** Keeps the cookies in a store at path, seeded from initializer while it is empty. */
    fun setupCookie(path: String, initializer: () -> List<DCCookie>) {
        appGlobal.cookieStore = DCCookieStore(File(path), initializer)
    }

    /** On: native evaluation first, QuickJS as fallback; off: QuickJS alone. */
    fun setNativeJmespathIsEnable(enabled: Boolean) {
        appGlobal.mapper.nativeEnabled = enabled
    }
}
