package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductRelatedModelV2

/** A product card: title and price; a tap opens its product page. */
class ProductRelatedViewHolderV2(view: View) : ItemViewHolder<ProductRelatedModelV2>(view) {
    override fun bind(item: ProductRelatedModelV2) {
        text.text = itemView.context.getString(R.string.product_card, item.product.title, item.product.price)
    }
}
