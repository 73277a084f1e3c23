package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The product's HTML description. */
class ProductWebViewModel(val html: String) : IProduct
