package com.torlanix.base.repo.sharedprefs

import android.content.Context

/**
 * The member's login tokens: AUTH, sent with every web API call, and uAUTH. Empty when logged out.
 */
class TorlaNixCookieStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("torlanix_cookie", Context.MODE_PRIVATE)

    fun getAuth(): String = prefs.getString("AUTH", "")!!
    fun getUAuth(): String = prefs.getString("uAUTH", "")!!

    fun save(auth: String, uAuth: String) {
        prefs.edit().putString("AUTH", auth).putString("uAUTH", uAuth).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = TorlaNixCookieStore(context.applicationContext)
    }
}
