package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.overweightdialog

import android.app.Activity
import com.torlanix.base.views.dialog.DialogUtils
import com.torlanix.module.shoppingcart.R
import java.math.BigDecimal

/** The overweight warning's content: the overseas parcel limit, and the way back to the cart to take items out. */
class OverweightDialogAction(val maxWeight: BigDecimal, val onBackToCart: () -> Unit)

/** Warns that the cart is over the overseas parcel limit: back to the cart, or stay and choose another shipping. */
fun Activity.openOverweightDialog(action: OverweightDialogAction) {
    DialogUtils.showAlertDialog(this, null, getString(R.string.shoppingcart_overweight_message, action.maxWeight.stripTrailingZeros().toPlainString()),
        getString(R.string.shoppingcart_overweight_back_to_cart), { _, _ -> action.onBackToCart() },
        getString(R.string.shoppingcart_overweight_other_shipping), null, false, null)
}
