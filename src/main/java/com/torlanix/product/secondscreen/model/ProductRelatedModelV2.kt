package com.torlanix.product.secondscreen.model

import com.torlanix.category.productcardcomponent.ProductCardEntity
import com.torlanix.product.IProduct

/** A product card of a section; [type] tells which section it belongs to. */
class ProductRelatedModelV2(val product: ProductCardEntity, bandId: Int, val type: RelatedProductType) : IProduct
