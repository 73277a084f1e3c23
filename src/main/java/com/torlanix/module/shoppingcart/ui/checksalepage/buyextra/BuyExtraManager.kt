package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

/** State of one buy-extra section of the cart. */
class BuyExtraManager
