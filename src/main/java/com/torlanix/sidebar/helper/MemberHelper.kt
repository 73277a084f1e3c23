package com.torlanix.sidebar.helper

import android.content.Context
import com.torlanix.R

/**
 * The member's labels as the shop names them.
 */
class MemberHelper(private val context: Context?) {
    fun getVipMemberTitle(): String? = context?.getString(R.string.vip_member_title)
}
