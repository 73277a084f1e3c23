package com.torlanix.data

/**
 * The web API's return codes that the app tells apart; any other code, or none, is Unknown.
 */
enum class ReturnCodeType {
    /** Done. */
    API0001,
    /** The cart was read. */
    API5001,
    Unknown;

    companion object {
        @JvmStatic
        fun from(code: String?): ReturnCodeType = entries.firstOrNull { it.name == code } ?: Unknown
    }
}
