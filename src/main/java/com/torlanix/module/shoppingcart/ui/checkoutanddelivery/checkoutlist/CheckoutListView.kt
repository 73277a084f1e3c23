/*
 * Rebuilds the pay-type section from scratch on every bindData call, turning each wrapper into a
 * radio row plus extra link or checkbox rows. Checked states come from the wrappers, and taps are
 * only passed on to the listener. The rows therefore change only when the caller binds new
 * wrappers.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.DisplayPayTypeWrapper
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutPaySettingDetail
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.link
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.sectionTitle

/**
 * The pay types to choose from: a radio row each (with the description the shop's display settings give it),
 * then the links its type has (bank list, pay-later or offline-payment declaration) and, once cash on
 * delivery is chosen, its declaration box. Taps go to the listener.
 */
class CheckoutListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: OnCheckoutRadioClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnCheckoutViewItemClickListener(listener: OnCheckoutRadioClickListener) {
        this.listener = listener
    }

    /**
     * settings is read only for descriptions, matched to a wrapper by pay type. A wrapper with no
     * matching setting, or with an empty description, shows its name alone.
     */
    fun bindData(list: List<DisplayPayTypeWrapper>, settings: CheckoutPaySettingDetail) {
        removeAllViews()
        addView(sectionTitle(context, R.string.shoppingcart_checkout_payment))
        list.forEachIndexed { position, w ->
            val description = settings.payTypeDisplaySettings.firstOrNull { it.PayType == w.payType }?.Description
            addView(RadioButton(context).apply {
                text = if (description.isNullOrEmpty()) w.displayName else "${w.displayName}\n$description"
                isChecked = w.isSelected
                setOnClickListener { listener?.onButtonClicked(w.payType) }
            })
            if (w.ecParam.isNotEmpty()) {
                // The link text receives the number of banks; for example, three names in ecParam
                // give 3.
                addView(link(context, context.getString(R.string.shoppingcart_checkout_banks, w.ecParam.size)) { listener?.onIconClicked(w) })
            }
            if (w.declaration.isNotEmpty()) {
                addView(link(context, context.getString(R.string.shoppingcart_pay_later_declaration)) {
                    listener?.onOfflineDescriptionContainerClicked(w.declaration)
                })
            }
            if (w.typeDef == StatisticsTypeDef.CustomOfflinePayment) {
                addView(link(context, context.getString(R.string.shoppingcart_offline_payment_declaration)) { listener?.onOfflineDeclarationClicked() })
            }
            // The box appears only under a chosen cash-on-delivery row, so it disappears once
            // another pay type is picked and the list is bound again.
            if (w.typeDef == StatisticsTypeDef.CashOnDelivery && w.isSelected) {
                addView(CheckBox(context).apply {
                    setText(R.string.shoppingcart_cash_on_delivery_declaration)
                    isChecked = w.isDeclarationChecked
                    // The position is the index in list, which the presenter uses to look the
                    // wrapper up again in its own list.
                    setOnClickListener { listener?.onCashOnDeliveryDeclarationClicked(position, w.promotionId) }
                })
            }
        }
    }
}
