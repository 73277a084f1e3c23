package com.torlanix.base.utils

/** A content fragment offered the back press first; true when it took it (NyBaseContentFragmentActivity). */
interface BackPressedHandler {
    fun onBackPressed(): Boolean
}
