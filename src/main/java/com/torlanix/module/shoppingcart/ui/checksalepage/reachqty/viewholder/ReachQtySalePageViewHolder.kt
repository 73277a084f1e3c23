package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.data.model.salepage.SalePageShort
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.AbsShoppingCartReachQtyFragment
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.PromotionItemWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper

/**
 * One of the promotion's sale pages: a tap opens it; its add button puts one in the cart through the
 * hosting fragment's cart calls, then tells [listener] that the cart changed, or to reload when it was refused.
 */
class ReachQtySalePageViewHolder(view: View, private val listener: SalePageClickListener?) :
    ItemViewHolder<IShoppingCartReachQtyWrapper>(view) {

    interface SalePageClickListener {
        fun onReload()
        fun onSalePageClick(salePageShort: SalePageShort)
        fun onShoppingCartChanged(salePageShort: SalePageShort)
    }

    override fun bind(item: IShoppingCartReachQtyWrapper) {
        val page = (item as PromotionItemWrapper).salePageShort
        itemView.findViewById<TextView>(R.id.shoppingcart_reachqty_item_title).text = page.Title
        itemView.findViewById<TextView>(R.id.shoppingcart_reachqty_item_price).text =
            itemView.resources.getString(R.string.shoppingcart_reachqty_price, page.Price?.toPlainString())
        itemView.setOnClickListener { listener?.onSalePageClick(page) }
        itemView.findViewById<View>(R.id.shoppingcart_reachqty_item_add).setOnClickListener {
            FragmentManager.findFragment<AbsShoppingCartReachQtyFragment>(itemView).addToCart(page.SalePageId,
                { listener?.onShoppingCartChanged(page) }, { listener?.onReload() })
        }
    }
}
