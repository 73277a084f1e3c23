package com.torlanix.product.model

import com.torlanix.product.IProduct

/** A bold section header. */
class ProductSimpleBoldHeaderModel(val text: String) : IProduct
