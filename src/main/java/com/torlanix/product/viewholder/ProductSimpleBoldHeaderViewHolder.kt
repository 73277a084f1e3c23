/*
 * Shows a header model's text unchanged; bind sets only the text, so any bold look comes from the
 * row itself.
 */
package com.torlanix.product.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.model.ProductSimpleBoldHeaderModel

/** A bold header. */
class ProductSimpleBoldHeaderViewHolder(view: View) : ItemViewHolder<ProductSimpleBoldHeaderModel>(view) {
    override fun bind(item: ProductSimpleBoldHeaderModel) {
        text.text = item.text
    }
}
