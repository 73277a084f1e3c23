package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

import android.app.Activity

/** The cart's buy-extra (add-on purchase) section, built from its screen, data source and state; no screen here shows it. */
open class BuyExtraComponent(activity: Activity, repository: BuyExtraRepository, manager: BuyExtraManager)
