package com.torlanix.product.data

import com.torlanix.category.productcardcomponent.ProductCardEntity

/** Products recommended on a sale page. */
class RecommendProducts(val products: List<ProductCardEntity> = emptyList())
