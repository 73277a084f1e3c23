/*
 * Shows a model's related categories as one line, with their names joined by " · " and passed into
 * the product_related_category string.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.RelatedCategoryModel

/** The names of the related categories. */
class ProductRelatedCategoryViewHolder(view: View) : ItemViewHolder<RelatedCategoryModel>(view) {
    override fun bind(item: RelatedCategoryModel) {
        // For the names Tea and Cups the argument is "Tea · Cups"; an empty categoryList passes an
        // empty argument into the string.
        text.text = itemView.context.getString(R.string.product_related_category, item.categoryList.joinToString(" · ") { it.name })
    }
}
