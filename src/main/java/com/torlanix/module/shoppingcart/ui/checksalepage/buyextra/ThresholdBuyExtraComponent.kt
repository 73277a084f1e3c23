package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra

import android.app.Activity

/** The buy-extra section whose offers open once the cart reaches a spending threshold. */
class ThresholdBuyExtraComponent(activity: Activity, repository: BuyExtraRepository, manager: BuyExtraManager) :
    BuyExtraComponent(activity, repository, manager)
