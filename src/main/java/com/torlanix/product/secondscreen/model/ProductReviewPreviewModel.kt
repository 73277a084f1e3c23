package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct
import com.torlanix.product.data.SalePageReview

/** One review of the preview; the flags mark the last row, an expanded row and a bundle page. */
class ProductReviewPreviewModel(
    val review: SalePageReview,
    val isLast: Boolean,
    val isExpanded: Boolean,
    val isBundle: Boolean,
) : IProduct
