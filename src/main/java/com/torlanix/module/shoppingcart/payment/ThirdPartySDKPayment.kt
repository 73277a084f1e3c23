package com.torlanix.module.shoppingcart.payment

/** A payment through an outside SDK, which must be prepared (asked whether it can pay) before checkout. */
interface ThirdPartySDKPayment {
    fun prepare(cb: OnReadyPreparePaymentCallBack)

    fun interface OnReadyPreparePaymentCallBack {
        fun onReady(isReadyToPay: Boolean)
    }
}
