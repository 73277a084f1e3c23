package com.torlanix.product.model

import com.torlanix.product.IProduct

/** A line of text in the given colour. */
class ProductSimpleTextModel(val text: String, val color: Int) : IProduct
