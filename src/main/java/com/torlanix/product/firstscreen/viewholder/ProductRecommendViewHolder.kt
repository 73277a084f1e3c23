/*
 * Fills the recommendation row's single text from ProductRecommendProductModel, with one line per
 * product.
 */
package com.torlanix.product.firstscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.firstscreen.model.ProductRecommendProductModel

/** The recommendations: loading, or their titles under a header. */
class ProductRecommendViewHolder(view: View) : ItemViewHolder<ProductRecommendProductModel>(view) {
    override fun bind(item: ProductRecommendProductModel) {
        val context = itemView.context
        // Loading shows only the loading string; otherwise the header comes first and each title
        // follows, so two products give three lines.
        text.text = if (item.loading) context.getString(R.string.product_recommend_loading)
        else (listOf(context.getString(R.string.product_recommend_title)) + item.recommendProducts.products.map { it.title }).joinToString("\n")
    }
}
