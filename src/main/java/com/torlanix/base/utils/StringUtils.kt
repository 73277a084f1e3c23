package com.torlanix.base.utils

/** String checks shared by the app's Java code. */
object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
