/*
 * Binds the review preview's footer row; bind reads nothing from the model, so the row shows only
 * what its layout holds.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductReviewPreviewFooterModel

/** The link to all reviews. */
class ProductReviewPreviewFooterViewHolder(view: View) : ItemViewHolder<ProductReviewPreviewFooterModel>(view) {
    override fun bind(item: ProductReviewPreviewFooterModel) {}
}
