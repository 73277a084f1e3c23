/*
 * Shows the review preview header: the average score and the total count, passed in that order
 * into the product_review_header string.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductReviewPreviewHeaderModel

/** The average score and review count. */
class ProductReviewPreviewHeaderViewHolder(view: View) : ItemViewHolder<ProductReviewPreviewHeaderModel>(view) {
    override fun bind(item: ProductReviewPreviewHeaderModel) {
        // The format arguments follow the string's order: averageScore first, then totalCount.
        text.text = itemView.context.getString(R.string.product_review_header, item.averageScore, item.totalCount)
    }
}
