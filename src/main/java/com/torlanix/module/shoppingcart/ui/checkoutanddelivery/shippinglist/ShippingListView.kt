/*
 * Renders the checkout's shipping choices into a vertical LinearLayout, rebuilding every child on
 * each bindData call from the wrapper list and the shop's display settings. Rows keep no state of
 * their own: checked, expanded and selected all come from each wrapper, and a tap is only
 * forwarded to the listener. For a tap to show on screen, the caller must update the wrappers and
 * call bindData again.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shippinglist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.torlanix.base.utils.price.PriceFormatHelper
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.data.model.shoppingcart.v4.ShopShippingTypeDisplaySettingDetail
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.DisplayShippingTypeListWrapper
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.dp
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.link
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.sectionTitle

/**
 * The shipping types to choose from: a radio row each with its fee, an icon that opens or closes the
 * description the shop's display settings give it (none without settings), and the chosen type's
 * other-option link. Taps go to the listener.
 */
class ShippingListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Null until setOnShippingViewItemClickListener is called; taps before that are dropped by the
     * safe calls below.
     */
    private var listener: OnShippingViewItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnShippingViewItemClickListener(listener: OnShippingViewItemClickListener) {
        this.listener = listener
    }

    fun bindData(list: List<DisplayShippingTypeListWrapper>, settings: List<ShopShippingTypeDisplaySettingDetail>?) {
        // Clearing first lets bindData run again after every tap without stacking duplicate rows;
        // the section title is added back each time.
        removeAllViews()
        addView(sectionTitle(context, R.string.shoppingcart_checkout_shipping))
        list.forEachIndexed { position, w ->
            val row = LinearLayout(context)
            row.addView(RadioButton(context).apply {
                text = "${w.displayName}  ${PriceFormatHelper.parse(w.fee).format()}"
                isChecked = w.isSelected
                // The position is this wrapper's index in the list, captured per row so each radio
                // button reports its own index.
                setOnClickListener { listener?.onButtonClicked(position, w) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(row)
            // Takes the first setting whose ShippingType matches this wrapper. Null settings, no
            // match, or a null or empty Description all mean no icon and no description.
            val description = settings?.firstOrNull { it.ShippingType == w.shippingType }?.Description
            if (!description.isNullOrEmpty()) {
                row.addView(TextView(context).apply {
                    // The icon shows ▲ while the description is open and ⓘ while it is closed; the
                    // listener gets the deliveryTypeId to toggle it.
                    text = if (w.isExpanded) "▲" else "ⓘ"
                    setTextColor(CmsColor.get().color01)
                    setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8))
                    setOnClickListener { listener?.onShippingICONClicked(w.deliveryTypeId) }
                })
                // The opened description is shown as a link with an empty click handler, so
                // tapping it does nothing.
                if (w.isExpanded) addView(link(context, description) {})
            }
            // The other-option link appears only under the selected type, and only when its
            // otherOption text is not empty.
            if (w.isSelected && w.otherOption.isNotEmpty()) addView(link(context, w.otherOption) { listener?.onOtherButtonClicked(position, w) })
        }
    }
}
