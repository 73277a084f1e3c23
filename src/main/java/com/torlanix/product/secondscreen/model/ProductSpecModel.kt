package com.torlanix.product.secondscreen.model

import com.torlanix.data.bffmodel.salepage.NotKeyProperty
import com.torlanix.product.IProduct

/** The specification lines of the product. */
class ProductSpecModel(val properties: List<NotKeyProperty>) : IProduct
