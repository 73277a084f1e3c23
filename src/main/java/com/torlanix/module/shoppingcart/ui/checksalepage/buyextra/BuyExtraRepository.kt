package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

import com.torlanix.base.retrofit.CompositeDisposableHelper

/** Data source of the cart's buy-extra (add-on) offers in a shop; its calls go into the screen's helper. */
class BuyExtraRepository(val disposables: CompositeDisposableHelper, val shopId: Int)
