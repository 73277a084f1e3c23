package com.torlanix.product.secondscreen.model

import com.torlanix.data.bffmodel.salepage.RelatedCategory
import com.torlanix.product.IProduct

/** The shop categories related to the product. */
class RelatedCategoryModel(salePageId: Int, val categoryList: List<RelatedCategory>) : IProduct
