package com.torlanix.module.shoppingcart.service

import com.torlanix.data.model.apiresponse.ReturnCode

/** Given the server's answer to a quantity update, or the failure of the call. */
interface OnUpdateQtySuccessListener {
    fun onSuccess(returnCode: ReturnCode)

    fun onFailure(throwable: Throwable)
}
