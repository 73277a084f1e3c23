package com.torlanix.product.firstscreen.model

import com.torlanix.product.IProduct

/** Shown when the hot-sale section has no product. */
class ProductHotSaleEmptyModel : IProduct
