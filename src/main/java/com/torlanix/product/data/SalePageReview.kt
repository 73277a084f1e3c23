package com.torlanix.product.data

/** One member review of a sale page. */
class SalePageReview(val memberName: String = "", val score: Int = 0, val content: String = "")
