package com.torlanix.base.config.locale

import android.content.Context
import com.torlanix.base.config.NyConfigV2

/**
 * The app's language as a language tag ("zh-TW"): a global shop follows the device's language, any other
 * shop its own locale setting.
 */
class LocaleConfig(private val context: Context) {
    fun getLanguage(): String =
        if (NyConfigV2.isGlobal()) context.resources.configuration.locales[0].toLanguageTag() else NyConfigV2.getLocale()
}
