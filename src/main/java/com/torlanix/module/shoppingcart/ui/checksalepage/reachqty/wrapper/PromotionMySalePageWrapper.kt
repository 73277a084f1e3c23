package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper

import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/**
 * The cart's lines that take part in the promotion [promotionId]; salePage is null when the cart (or a
 * cart without data) holds none.
 */
class PromotionMySalePageWrapper(private val promotionId: Int, cart: ShoppingCartV4?) : IShoppingCartReachQtyWrapper {
    var salePage: List<SalePageList>? = linesOf(cart)
        private set

    fun updateShoppingCart(cart: ShoppingCartV4?) {
        salePage = linesOf(cart)
    }

    private fun linesOf(cart: ShoppingCartV4?) =
        cart?.Data?.SalePageList?.filter { it.PromotionId == promotionId }?.ifEmpty { null }

    override fun getViewType() = IShoppingCartReachQtyWrapper.MY_SALE_PAGE
}
