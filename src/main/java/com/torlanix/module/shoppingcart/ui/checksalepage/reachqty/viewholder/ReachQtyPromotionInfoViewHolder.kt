/*
 * Binds a PromotionInfoWrapper row: the detail's title, its rules one per line, and a notice view
 * whose tap passes the detail to the listener the adapter gave when it created this holder.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.view.View
import android.widget.TextView
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.data.model.promotion.PromotionDetail
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionInfoWrapper

/** The promotion's name and rules; its notice is handed to [listener]. */
class ReachQtyPromotionInfoViewHolder(view: View, private val listener: NoticeCllickListener?) :
    ItemViewHolder<IShoppingCartReachQtyWrapper>(view) {

    /**
     * As a fun interface, it lets callers pass a lambda as the listener.
     */
    fun interface NoticeCllickListener {
        fun onNoticeClick(promotionDetail: PromotionDetail)
    }

    override fun bind(item: IShoppingCartReachQtyWrapper) {
        // The adapter creates this holder only for PROMOTION_INFO, which is the view type
        // PromotionInfoWrapper returns.
        val detail = (item as PromotionInfoWrapper).promotionDetail
        itemView.findViewById<TextView>(R.id.shoppingcart_reachqty_info_title).text = detail.Title
        // A null RuleList shows as empty text.
        itemView.findViewById<TextView>(R.id.shoppingcart_reachqty_info_rules).text = detail.RuleList.orEmpty().joinToString("\n")
        // The click handler is reset on every bind, so a recycled holder reports its current
        // detail. With a null listener, the tap does nothing.
        itemView.findViewById<View>(R.id.shoppingcart_reachqty_info_notice).setOnClickListener { listener?.onNoticeClick(detail) }
    }
}
