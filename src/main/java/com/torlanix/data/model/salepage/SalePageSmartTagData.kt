package com.torlanix.data.model.salepage

import com.torlanix.category.productcardcomponent.ProductCardEntity

/** Products sharing a smart tag with a sale page. */
class SalePageSmartTagData(val productList: List<ProductCardEntity> = emptyList())
