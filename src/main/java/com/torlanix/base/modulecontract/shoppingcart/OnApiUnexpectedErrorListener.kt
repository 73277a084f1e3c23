package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil

/** Told of a cart call that failed, with where it failed and the code to show. */
fun interface OnApiUnexpectedErrorListener {
    fun onUnexpectedError(host: ErrorDisplayCodeUtil.Host?, code: String?, throwable: Throwable?)
}
