package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The link under the review preview to all reviews. */
class ProductReviewPreviewFooterModel : IProduct
