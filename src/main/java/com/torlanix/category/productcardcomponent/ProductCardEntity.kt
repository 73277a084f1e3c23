package com.torlanix.category.productcardcomponent

/** A product card: the sale page it opens, its title and price. */
class ProductCardEntity(val salePageId: Int = 0, val title: String = "", val price: Int = 0)
