/*
 * A vertical block that the step redraws from the cart data: a section title and one line with the
 * total quantity and the formatted total payment.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.torlanix.base.utils.price.PriceFormatHelper
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.module.shoppingcart.R

/** The cart's summary under the lists: the number of items and their total. */
class SummaryLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setup(shoppingCartData: ShoppingCartData) {
        // Clears the previous title and line, so repeated setup calls replace the rows instead of
        // stacking them.
        removeAllViews()
        addView(sectionTitle(context, R.string.shoppingcart_checkout_summary))
        addView(TextView(context).apply {
            text = context.getString(R.string.shoppingcart_checkout_summary_items, shoppingCartData.TotalQty,
                PriceFormatHelper.parse(shoppingCartData.TotalPayment).format())
        })
    }
}
