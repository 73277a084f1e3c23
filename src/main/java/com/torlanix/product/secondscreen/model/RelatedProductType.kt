package com.torlanix.product.secondscreen.model

/** Section of a related product card: the hot-sale ranking (Normal) or the smart-tag products. */
enum class RelatedProductType { Normal, SmartTag }
