/*
 * Shows a model's text after a bullet and a space, so "Free shipping" becomes "• Free shipping".
 */
package com.torlanix.product.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.model.ProductDottedTextModel

/** A bulleted line. */
class ProductDottedTextViewHolder(view: View) : ItemViewHolder<ProductDottedTextModel>(view) {
    override fun bind(item: ProductDottedTextModel) {
        text.text = "• ${item.text}"
    }
}
