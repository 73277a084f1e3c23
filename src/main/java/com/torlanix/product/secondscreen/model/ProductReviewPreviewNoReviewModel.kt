package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** Shown instead of the preview when the product has no review. */
class ProductReviewPreviewNoReviewModel : IProduct
