package com.torlanix.data.model.shoppingcart.v4

import java.math.BigDecimal

/** The shop's pay and shipping settings: the pay types and shipping types it offers, as shown. */
class ShopPayShippingReturnCode {
    var ReturnCode: String? = null
    var Data: ShopPayShippingData? = null
}

class ShopPayShippingData {
    var ShopPayTypeDisplaySettingDetailList: List<ShopPayTypeDisplaySettingDetail> = emptyList()
    var ShopShippingTypeDisplaySettingDetailList: List<ShopShippingTypeDisplaySettingDetail> = emptyList()
}

class ShopPayTypeDisplaySettingDetail {
    var PayType: String? = null
    var DisplayName: String? = null
}

class ShopShippingTypeDisplaySettingDetail {
    var ShippingType: String? = null
    var DisplayName: String? = null
    var Fee: BigDecimal = BigDecimal.ZERO
}
