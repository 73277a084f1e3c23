package com.torlanix.base.utils.errorcode

/** Error display codes: shown with an error so that the shopper can quote where it came from. */
object ErrorDisplayCodeUtil {
    /** Where an error came from. */
    enum class Host { ApiServer }
}
