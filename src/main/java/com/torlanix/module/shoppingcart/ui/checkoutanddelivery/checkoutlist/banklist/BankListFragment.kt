/*
 * Shows the bank names handed to newInstance as one scrolling text page, titled with the bank-list
 * string.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.banklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.textPage

/** The banks that take a pay type (its ecParam), one a line. */
class BankListFragment : ActionBarFragment() {
    /**
     * A missing list gives an empty page. Names are joined with newlines, so a list of two names
     * shows two lines.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        textPage(requireContext(), requireArguments().getStringArrayList(BANKS).orEmpty().joinToString("\n"))

    override fun onStart() {
        super.onStart()
        setActionBarTitle(R.string.shoppingcart_bank_list)
    }

    companion object {
        private const val BANKS = "banks"

        /**
         * The list travels in the fragment's arguments under BANKS, so it is still there when the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(ecParam: ArrayList<String>) = BankListFragment().apply { arguments = bundleOf(BANKS to ecParam) }
    }
}
