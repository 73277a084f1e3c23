package com.torlanix.base.provider.application

import android.content.Context

/**
 * Hands the application's context and app-wide defaults to modules that cannot see the Application.
 */
class ApplicationProvider private constructor() {
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getProviderAppContext(): Context = appContext

    /** The shop logo shown when a page names no custom logo. */
    fun getDefaultShopLogo(): android.graphics.drawable.Drawable? =
        androidx.core.content.ContextCompat.getDrawable(appContext, com.torlanix.R.drawable.shoplogo_default)

    companion object {
        private val instance = ApplicationProvider()

        @JvmStatic
        fun getInstance(): ApplicationProvider = instance
    }
}
