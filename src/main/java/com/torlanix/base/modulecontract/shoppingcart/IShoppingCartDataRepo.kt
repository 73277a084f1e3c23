package com.torlanix.base.modulecontract.shoppingcart

import android.content.Context
import com.torlanix.base.retrofit.CompositeDisposableHelper

/**
 * The cart screens' calls against the cart API. Each call puts its subscription into the caller's helper,
 * so that the caller clears it, and answers only through the listener.
 */
interface IShoppingCartDataRepo {
    fun fetchShoppingCart(context: Context, disposables: CompositeDisposableHelper,
                          listener: OnFetchShoppingCartListener?, errorListener: OnApiUnexpectedErrorListener)

    fun checkIsPhantomMember(disposables: CompositeDisposableHelper, listener: OnFetchCheckIsPhantomMemberListener)

    fun fetchRegistrationSetting(shopId: Int, disposables: CompositeDisposableHelper,
                                 listener: OnFetchCheckRegistrationSettingListener)

    fun sendToCart(disposables: CompositeDisposableHelper, listener: OnSendToCartCompleteListener, startFrom: String)
}
