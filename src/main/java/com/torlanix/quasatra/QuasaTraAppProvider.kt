/*
 * Builds one shared QuasaTraApp the first time getApp is called and keeps it for the life of
 * the process. It takes the server type and cloud environment from NyConfigV2 and the language
 * from LocaleConfig, then passes the new instance to QuasaTraInitializer to set its debug flag
 * and register its actions. The object also holds an optional DCInitInfo that isInitRequired
 * checks together with the app's current domain.
 */
package com.torlanix.quasatra

import com.quasatra.app.morpheus.DCInitInfo
import com.quasatra.app.morpheus.QuasaTraApp
import com.quasatra.app.morpheus.ServerType
import com.quasatra.app.morpheus.core.infraservice.CloudServerEnv
import com.quasatra.app.morpheus.logger.DCLogger
import com.quasatra.app.morpheus.logger.LogLevel
import com.quasatra.app.morpheus.model.ServerConfig
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.config.locale.LocaleConfig
import com.torlanix.base.provider.application.ApplicationProvider

object QuasaTraAppProvider {

    /**
     * Kotlin's default lazy is synchronized, so createApp runs at most once even if several
     * threads call getApp at the same time.
     */
    private val appLazy: Lazy<QuasaTraApp> = lazy { createApp() }
    /**
     * Kept only in memory and null until setInitInfo stores a value.
     */
    private var initInfo: DCInitInfo? = null

    @JvmStatic
    fun init() {
    }

    /**
     * The first call runs createApp, which reads the app context from ApplicationProvider, so that
     * provider must be ready by then.
     */
    fun getApp(): QuasaTraApp {
        return appLazy.value
    }

    /**
     * This calls getApp, so it creates the app if needed. It returns true only when the domain is
     * blank and no init info is stored: a blank domain with null info gives true, and a set domain
     * gives false.
     */
    fun isInitRequired(): Boolean {
        return getApp().appGlobal
            .currentDomain
            .isBlank() &&
            initInfo == null
    }

    fun setInitInfo(info: DCInitInfo?) {
        initInfo = info
    }

    fun getInitInfo(): DCInitInfo? {
        return initInfo
    }

    private fun createApp(): QuasaTraApp {
        val serverType = if (NyConfigV2.isDevelopmentServer()) {
            ServerType.Development
        } else {
            ServerType.Production
        }

        val cloudServerEnv = getServerEnv()

        DCLogger.log(LogLevel.Debug) {
            describeEnv(cloudServerEnv)
        }

        val localeConfig = LocaleConfig(
            ApplicationProvider.getInstance().getProviderAppContext()
        )

        // The app starts with an empty domain, so isInitRequired stays true until the domain is
        // updated or init info is set.
        return QuasaTraApp(
            domain = "",
            lang = localeConfig.getLanguage(),
            serverConfig = ServerConfig(
                serverType = serverType,
                cloudServerEnv = cloudServerEnv
            )
        ).also {
            // Both run before the instance is returned, so every caller of getApp sees the debug
            // flag set and the actions registered.
            QuasaTraInitializer.setDebuggable(it)
            QuasaTraInitializer.registerActions(it)
        }
    }

    /**
     * The match is exact and case-sensitive, and any other string falls back to KERNEL_DEFAULT;
     * for example, "gcp" maps to KERNEL_DEFAULT.
     */
    fun getServerEnv(): CloudServerEnv {
        return when (NyConfigV2.cloudServerEnv()) {
            "KERNEL_DEFAULT" -> CloudServerEnv.KERNEL_DEFAULT
            "GCP" -> CloudServerEnv.GCP
            "AWS" -> CloudServerEnv.AWS
            else -> CloudServerEnv.KERNEL_DEFAULT
        }
    }

    private fun describeEnv(env: CloudServerEnv): String {
        return "QuasaTra cloudServerEnv = $env"
    }
}
