package com.torlanix.module.login.sharepreference

import android.content.Context

/**
 * The account (phone number) the member last logged in with, offered again on the login screen.
 */
class LoginPhoneShareprefs(context: Context) {
    private val prefs = context.getSharedPreferences("login_phone", Context.MODE_PRIVATE)

    fun getAccount(): String = prefs.getString("Account", "")!!

    fun setAccount(account: String) = prefs.edit().putString("Account", account).apply()
}
