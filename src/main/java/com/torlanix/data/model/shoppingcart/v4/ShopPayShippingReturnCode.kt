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
    // checkout: the type's description, its pay-later declaration, the promotion its cash-on-delivery declaration joins
    var Description: String? = null
    var Declaration: String? = null
    var PromotionId = 0L
}

class ShopShippingTypeDisplaySettingDetail {
    var ShippingType: String? = null
    var DisplayName: String? = null
    var Fee: BigDecimal = BigDecimal.ZERO
    // checkout: id, description, the cart total from which it is free (0: never), the overseas area and its
    // parcel weight limit in kg (0: none), the label of the link to its other options
    var DeliveryTypeId = 0
    var Description: String? = null
    var FreeThreshold: BigDecimal = BigDecimal.ZERO
    var AreaName: String? = null
    var MaxWeight: BigDecimal = BigDecimal.ZERO
    var OtherOption: String? = null
}
