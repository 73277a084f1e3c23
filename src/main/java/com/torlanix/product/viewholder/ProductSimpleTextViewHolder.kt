/*
 * Shows a model's text in the model's own colour.
 */
package com.torlanix.product.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.model.ProductSimpleTextModel

/** A line of text in its colour. */
class ProductSimpleTextViewHolder(view: View) : ItemViewHolder<ProductSimpleTextModel>(view) {
    override fun bind(item: ProductSimpleTextModel) {
        text.text = item.text
        // The colour is set on every bind, so a reused row keeps no colour from an earlier model.
        text.setTextColor(item.color)
    }
}
