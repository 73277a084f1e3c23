package com.torlanix.data.model.shoppingcart.v4

import java.math.BigDecimal

/** The cart API's answer: its return code (API5001 when the cart was read), a message and the cart. */
class ShoppingCartV4 {
    var ReturnCode: String? = null
    var Message: String? = null
    var Data: ShoppingCartData? = null
}

/** A shopper's cart in a shop: its lines, their total quantity and the total to pay. */
class ShoppingCartData {
    var SalePageList: List<SalePageList> = emptyList()
    var TotalQty = 0
    var TotalPayment: BigDecimal = BigDecimal.ZERO
    /** In kg, for overseas shipping. */
    var TotalWeight: BigDecimal = BigDecimal.ZERO
}
