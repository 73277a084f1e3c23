package com.torlanix.product.data

import com.torlanix.data.GsonParcelable

/** A sale page's review summary: whether to show it, count, average score and the latest few reviews. */
class SalePageReviewPreview(
    val isVisible: Boolean = false,
    val totalCount: Int = 0,
    val averageScore: Double = 0.0,
    val reviews: List<SalePageReview> = emptyList(),
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = Creator(SalePageReviewPreview::class.java)

        @JvmStatic
        fun empty() = SalePageReviewPreview()
    }
}
