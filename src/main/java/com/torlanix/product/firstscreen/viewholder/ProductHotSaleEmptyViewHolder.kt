/*
 * Binds the hot-sale empty row; its layout alone carries the message.
 */
package com.torlanix.product.firstscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.firstscreen.model.ProductHotSaleEmptyModel

/** Says the section has no product. */
class ProductHotSaleEmptyViewHolder(view: View) : ItemViewHolder<ProductHotSaleEmptyModel>(view) {
    /**
     * The model holds no data, so there is nothing to bind.
     */
    override fun bind(item: ProductHotSaleEmptyModel) {}
}
