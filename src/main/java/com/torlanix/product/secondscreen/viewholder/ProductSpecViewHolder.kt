/*
 * Lists a model's properties in one text, each on its own "name: value" line.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductSpecModel

/** The specification, one "name: value" line each. */
class ProductSpecViewHolder(view: View) : ItemViewHolder<ProductSpecModel>(view) {
    override fun bind(item: ProductSpecModel) {
        // Colour=Red and Size=M give "Colour: Red\nSize: M"; an empty list sets an empty text.
        text.text = item.properties.joinToString("\n") { "${it.name}: ${it.value}" }
    }
}
