package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

import android.app.Activity

/** The cart's buy-extra (add-on purchase) section: its screen, data source and state. */
open class BuyExtraComponent(val activity: Activity, val repository: BuyExtraRepository, val manager: BuyExtraManager)
