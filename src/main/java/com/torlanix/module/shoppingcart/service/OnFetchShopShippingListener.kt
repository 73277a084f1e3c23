package com.torlanix.module.shoppingcart.service

import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutPaySettingDetail
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutShippingSettingDetail

/** Given the shop's pay and shipping settings for checkout. */
fun interface OnFetchShopShippingListener {
    fun onFetched(paySettingDetail: CheckoutPaySettingDetail, shippingSettingDetail: CheckoutShippingSettingDetail)
}
