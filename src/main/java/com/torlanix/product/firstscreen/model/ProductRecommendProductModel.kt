package com.torlanix.product.firstscreen.model

import com.torlanix.product.IProduct
import com.torlanix.product.data.RecommendProducts

/** The recommendations, loading until their request ends. */
class ProductRecommendProductModel(var loading: Boolean, var recommendProducts: RecommendProducts) : IProduct
