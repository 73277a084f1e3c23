package com.torlanix.product

/** An item of the product page's list; each kind has its own view holder. */
interface IProduct
