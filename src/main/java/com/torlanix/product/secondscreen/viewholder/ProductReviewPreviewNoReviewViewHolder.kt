/*
 * Binds the no-review row of the review preview; bind reads nothing from the model, so the row
 * keeps its layout's content.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductReviewPreviewNoReviewModel

/** Says the product has no review yet. */
class ProductReviewPreviewNoReviewViewHolder(view: View) : ItemViewHolder<ProductReviewPreviewNoReviewModel>(view) {
    override fun bind(item: ProductReviewPreviewNoReviewModel) {}
}
