package com.torlanix.module.shoppingcart.payment

import android.content.Context
import android.util.Log

/** Gives the SDK payment of a payment method. */
class PaymentService(context: Context) {
    fun getPayment(method: PaymentMethod): ThirdPartySDKPayment? = when (method) {
        PaymentMethod.GooglePay -> GooglePayPayment
    }
}

/** Google Pay is a billing service that is not rebuilt here: a stand-in that always answers "not ready to pay". */
object GooglePayPayment : ThirdPartySDKPayment {
    override fun prepare(cb: ThirdPartySDKPayment.OnReadyPreparePaymentCallBack) {
        Log.i("GooglePay", "Google Pay is not available: not ready to pay")
        cb.onReady(false)
    }
}
