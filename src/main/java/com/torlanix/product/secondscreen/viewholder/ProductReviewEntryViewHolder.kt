/*
 * Labels the review entry row by login state: the write text when item.isLoggedIn is true,
 * otherwise the log-in text.
 */
package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.R
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductReviewEntryModel

/** The review entry: write a review, or log in first. */
class ProductReviewEntryViewHolder(view: View) : ItemViewHolder<ProductReviewEntryModel>(view) {
    override fun bind(item: ProductReviewEntryModel) {
        // The label is set from a resource id on every bind, so a reused row whose login state
        // changed shows the matching text.
        text.setText(if (item.isLoggedIn) R.string.product_review_entry_write else R.string.product_review_entry_login)
    }
}
