package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The header of a product section (hot-sale ranking or smart-tag products). */
class ProductHotSaleSectionModel(val title: String) : IProduct
