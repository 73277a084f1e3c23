/*
 * The shop logo section: a custom logo URL, blank when the shop uses its default logo.
 */
package com.torlanix.data.model.customui.screen.page.section

data class CustomUIShopLogoData(val customShopLogoUrl: String) : CustomUISectionWrapper
