package com.torlanix.base.modulecontract.shoppingcart

import com.torlanix.data.model.apiresponse.ReturnCode

/** Given the server's answer to the cart being sent on to checkout. */
fun interface OnSendToCartCompleteListener {
    fun onComplete(returnCode: ReturnCode)
}
