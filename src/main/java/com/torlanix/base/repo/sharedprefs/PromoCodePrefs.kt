package com.torlanix.base.repo.sharedprefs

import android.content.Context

/** The promo code the shopper brought with them and where it came from; both empty when there is none. */
class PromoCodePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("promo_code", Context.MODE_PRIVATE)

    fun getPromoCode(): String = prefs.getString("code", "")!!
    fun getPromoCodeSource(): String = prefs.getString("source", "")!!
}
