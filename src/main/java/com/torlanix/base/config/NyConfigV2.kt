package com.torlanix.base.config

import com.torlanix.base.config.data.EnumThirdPartyAppInfo
import com.torlanix.base.config.data.ThirdPartyAppInfo
import java.util.Properties

/**
 * The app's settings: shop, version, locale, API base URL, feature flags. They are read from the one
 * settings file shipped in the app, com/torlanix/base/config/app_settings.properties; a system property
 * torlanix.<key> given to a run on this machine (tests, the start) takes the place of a setting.
 */
object NyConfigV2 {
    private val settings = Properties().apply {
        NyConfigV2::class.java.getResourceAsStream("app_settings.properties")!!.use { load(it.reader(Charsets.UTF_8)) }
    }

    fun get(key: String): String = System.getProperty("torlanix.$key") ?: settings.getProperty(key, "")

    private fun flag(key: String) = get(key).toBoolean()

    val instance: NyConfigV2 get() = this

    fun getShopId(): Int = get("shop_id").toInt()
    fun getAppName(): String = get("app_name")
    fun getVersionName(): String = get("version_name")
    fun getCountryCode(): String = get("country_code")
    fun getLocale(): String = get("locale")
    fun getApiBaseUrl(): String = get("api_base_url")
    fun isGlobal(): Boolean = flag("is_global")
    fun isDevelopmentServer(): Boolean = flag("is_development_server")
    fun cloudServerEnv(): String = get("cloud_server_env")
    fun isQuasaTraDebuggable(): Boolean = flag("quasatra_debuggable")
    fun isCustomLoginMenuEnabled(): Boolean = flag("custom_login_menu_enabled")
    fun isProductReviewEnabled(): Boolean = flag("product_review_enabled")
    fun isSalePageIdHidden(): Boolean = flag("sale_page_id_hidden")
    fun useBrandShopLogo(): Boolean = flag("use_brand_shop_logo")

    // product page
    fun isProductTabEnabled(): Boolean = flag("product_tab_enabled")
    fun isProductHotSaleEnabled(): Boolean = flag("product_hot_sale_enabled")
    fun isProductRelatedCategoryEnabled(): Boolean = flag("product_related_category_enabled")
    fun isRecommendProductEnabled(): Boolean = flag("recommend_product_enabled")
    // login
    fun getThirdPartyRegisterParam(): String = get("third_party_register_param")

    // quasatra: the engine's domain and its in-process JMESPath switch
    fun getQuasaTraDomain(): String = get("quasatra_domain")
    fun isNativeJmespathEnabled(): Boolean = flag("native_jmespath_enabled")
    // checkout
    /** The package and least version of an outside app a payment opens (setting "package,version"), or null. */
    fun getThirdPartyAppInfo(app: EnumThirdPartyAppInfo): ThirdPartyAppInfo? =
        get("third_party_app_${app.name}").split(",").takeIf { it.size == 2 }?.let { ThirdPartyAppInfo(it[0], it[1].trim().toInt()) }

    /** Custom-UI colour settings of the shop. */
    object CustomUi {
        fun isCustomColorEnabled(): Boolean = flag("custom_ui_custom_color_enabled")
        fun getCustomColor(): String = get("custom_ui_custom_color")
    }

    /** The chat bot: its vendor and the base link of the vendor's chat page. */
    fun getChatBotConfig(): ChatBotConfig = ChatBotConfig

    object ChatBotConfig {
        fun getVendorName(): String = get("chat_bot_vendor")
        fun getLink(): String = get("chat_bot_link")
    }
}
