package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductTabModel

/** Holds the place the sticky tab covers. */
class ProductTabViewHolder(view: View) : ItemViewHolder<ProductTabModel>(view) {
    override fun bind(item: ProductTabModel) {}
}
