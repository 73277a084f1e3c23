package com.torlanix

import android.app.Application
import android.content.Context
import com.torlanix.base.provider.application.ApplicationProvider

/**
 * The app's Application: keeps the application context for the app's modules and providers.
 */
class TorlaNixApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        ApplicationProvider.getInstance().init(this)
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
