package com.torlanix.base.config.data

import android.content.Context

/**
 * The member who referred this one (kept when the app was opened by a referral link), sent with a login.
 */
class RefereeInfo(private val context: Context) {
    var refereeId = ""
        private set

    fun load() = apply {
        refereeId = context.getSharedPreferences("referee_info", Context.MODE_PRIVATE).getString("RefereeId", "")!!
    }
}
