package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The place of the sticky tab row in the list. */
class ProductTabModel : IProduct
