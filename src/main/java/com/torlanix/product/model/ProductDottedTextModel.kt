package com.torlanix.product.model

import com.torlanix.product.IProduct

/** A bulleted line of text. */
class ProductDottedTextModel(val text: String) : IProduct
