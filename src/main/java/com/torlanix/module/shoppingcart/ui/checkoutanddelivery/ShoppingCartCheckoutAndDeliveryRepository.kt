package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient
import io.reactivex.Flowable

/** The step's call to the cart API, on the shopper's cart. */
open class ShoppingCartCheckoutAndDeliveryRepository(private val dataManager: IShoppingCartDataManager) {
    /** Sends the choices; on API0001 the answer's data is the pay-ready page's URL. */
    open fun checkout(payType: String, shippingType: String, promotionId: Long): Flowable<ReturnCode> =
        NyShoppingCartApiClient.checkout(dataManager.getShoppingCartToken(), NyConfigV2.getShopId(), payType, shippingType, promotionId)
}
