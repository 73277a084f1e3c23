package com.torlanix.product.secondscreen.model

import com.torlanix.product.IProduct

/** The review entry, built for the login state it was made in. */
class ProductReviewEntryModel(val isLoggedIn: Boolean) : IProduct
