package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

import com.torlanix.base.retrofit.CompositeDisposableHelper

/** Data source of the cart's buy-extra (add-on) offers in a shop; no screen here asks it for any. */
class BuyExtraRepository(disposables: CompositeDisposableHelper, shopId: Int)
