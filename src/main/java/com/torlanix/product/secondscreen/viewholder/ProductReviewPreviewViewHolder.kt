/*
 * Shows one review as a single text built from the product_review_item string, with the member
 * name, score and content as arguments in that order.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductReviewPreviewModel

/** One review: member, score and text. */
class ProductReviewPreviewViewHolder(view: View) : ItemViewHolder<ProductReviewPreviewModel>(view) {
    override fun bind(item: ProductReviewPreviewModel) {
        text.text = itemView.context.getString(R.string.product_review_item, item.review.memberName, item.review.score, item.review.content)
    }
}
