package com.torlanix.data

/**
 * The web API's return codes that the app tells apart; any other code, or none, is Unknown.
 */
enum class ReturnCodeType {
    /** Done. */
    API0001,
    /** The cart was read. */
    API5001,
    /** The cart was read, with a message to show (e.g. a promo code that can't be used). */
    API5002,
    /** The cart can't be shopped now (e.g. the shop is closed): message, then home. */
    API5003,
    /** The cart is empty. */
    API5004,
    /** The cart can't be read just now: try again, or go home. */
    API5009,
    Unknown;

    companion object {
        @JvmStatic
        fun from(code: String?): ReturnCodeType = entries.firstOrNull { it.name == code } ?: Unknown
    }
}
