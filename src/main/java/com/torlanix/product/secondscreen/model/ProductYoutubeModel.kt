package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The product's YouTube video. */
class ProductYoutubeModel(val url: String) : IProduct
