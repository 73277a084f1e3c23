/*
 * Shows a ProductHotSaleSectionModel's title as the row's text; each bind replaces the text an
 * earlier model set.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductHotSaleSectionModel

/** A section header. */
class ProductHotSaleSectionViewHolder(view: View) : ItemViewHolder<ProductHotSaleSectionModel>(view) {
    override fun bind(item: ProductHotSaleSectionModel) {
        text.text = item.title
    }
}
