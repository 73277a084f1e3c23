/*
 * Shows a fixed declaration string from resources as a scrolling text page and sets the action bar
 * title in onStart.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.declaration.offlinepay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.textPage

/** What the shopper agrees to when paying offline (by transfer, after ordering). */
class CustomOfflinePaymentDeclarationFragment : ActionBarFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        textPage(requireContext(), getString(R.string.shoppingcart_offline_payment_declaration_text))

    override fun onStart() {
        super.onStart()
        // Set in onStart, so the title is applied again each time the fragment starts.
        setActionBarTitle(R.string.shoppingcart_offline_payment_declaration)
    }

    companion object {
        /**
         * Takes no arguments, since the text comes from resources and not from the pay type.
         */
        @JvmStatic
        fun newInstance() = CustomOfflinePaymentDeclarationFragment()
    }
}
