package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder

import android.view.View
import androidx.annotation.StringRes
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper

/** A row of fixed text: the head title, or the bottom row of the cart's lines. */
class ReachQtyTextViewHolder(view: View, @StringRes private val textRes: Int) : ItemViewHolder<IShoppingCartReachQtyWrapper>(view) {
    override fun bind(item: IShoppingCartReachQtyWrapper) = text.setText(textRes)
}
