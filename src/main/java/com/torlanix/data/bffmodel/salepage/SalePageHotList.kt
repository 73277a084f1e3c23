package com.torlanix.data.bffmodel.salepage

import com.torlanix.category.productcardcomponent.ProductCardEntity

/** The shop's hot-sale ranking shown under a sale page, best seller first. */
class SalePageHotList(val list: List<ProductCardEntity> = emptyList())
