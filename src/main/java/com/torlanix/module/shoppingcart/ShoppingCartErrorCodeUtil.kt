package com.torlanix.module.shoppingcart

import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil

/** The shopper's messages for failed cart calls, quoting where the call failed and its code. */
object ShoppingCartErrorCodeUtil {
    @JvmStatic
    fun getErrorMessage(host: ErrorDisplayCodeUtil.Host, code: String): String =
        ApplicationProvider.getInstance().getProviderAppContext().getString(R.string.shoppingcart_error_message, "${host.name}-$code")
}
