package com.torlanix

import android.app.Application
import android.content.Context
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.quasatra.QuasaTraAppProvider
import com.torlanix.quasatra.QuasaTraInitializer

/**
 * The app's Application: keeps the application context for the app's modules and providers and starts the
 * content engine.
 */
class TorlaNixApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        ApplicationProvider.getInstance().init(this)
        startQuasaTra()
    }

    /** Builds the content engine and joins it to the app, on the domain and JMESPath switch of the settings. */
    private fun startQuasaTra() {
        val app = QuasaTraAppProvider.getApp()
        QuasaTraInitializer.setupCookies(app, this)
        QuasaTraInitializer.initDebugger(app, this)
        QuasaTraInitializer.initReporter(app, this)
        QuasaTraInitializer.initNetworkChecker(app, this)
        QuasaTraInitializer.setJmespathEnabled(app, NyConfigV2.isNativeJmespathEnabled())
        QuasaTraInitializer.updateDomain2(app, NyConfigV2.getQuasaTraDomain())
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
