/*
 * Fills the shared text row with the cart's lines that belong to the promotion. Each line is
 * formatted on its own, and the joined result goes into the my-sale-page template string.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper

/** The cart's lines in the promotion, one per line with its quantity and price. */
class ReachQtyMySalePageViewHolder(view: View) : ItemViewHolder<IShoppingCartReachQtyWrapper>(view) {
    override fun bind(item: IShoppingCartReachQtyWrapper) {
        val res = itemView.resources
        // A null salePage becomes an empty list, so the template gets an empty string. Two lines
        // give two formatted strings joined by a newline; toPlainString keeps each BigDecimal
        // price out of exponent notation.
        val lines = (item as PromotionMySalePageWrapper).salePage.orEmpty()
            .joinToString("\n") { res.getString(R.string.shoppingcart_item, it.Title, it.Qty, it.Price.toPlainString()) }
        text.text = res.getString(R.string.shoppingcart_reachqty_my_sale_page, lines)
    }
}
