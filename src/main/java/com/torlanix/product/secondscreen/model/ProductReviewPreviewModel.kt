package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct
import com.torlanix.product.data.SalePageReview

/** One review of the preview; its row shows the same whatever the flags (last row, expanded, bundle page). */
class ProductReviewPreviewModel(val review: SalePageReview, isLast: Boolean, isExpanded: Boolean, isBundle: Boolean) : IProduct
