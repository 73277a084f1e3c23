package com.torlanix.module.shoppingcart

import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil

/** The cart's error display codes: the host's initial and the code, e.g. A104 for code 104 of the API server. */
object ShoppingCartErrorCodeUtil {
    /** Null when the host or the code is missing. */
    @JvmStatic
    fun getDisplayCode(host: ErrorDisplayCodeUtil.Host?, code: String?): String? =
        if (host == null || code.isNullOrEmpty()) null else host.name.take(1) + code

    /** The shopper's message for a failed cart call, quoting its display code. */
    @JvmStatic
    fun getErrorMessage(host: ErrorDisplayCodeUtil.Host, code: String): String =
        ApplicationProvider.getInstance().getProviderAppContext().getString(R.string.shoppingcart_error_message, getDisplayCode(host, code))
}
