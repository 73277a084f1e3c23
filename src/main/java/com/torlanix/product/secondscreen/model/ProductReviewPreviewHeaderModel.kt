package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The review summary: average score and review count. */
class ProductReviewPreviewHeaderModel(salePageId: Int, val averageScore: Double, val totalCount: Int, hasReviews: Boolean) : IProduct
