/*
 * Shows one pay type's declaration text, read from the route arguments, as a scrolling text page
 * titled with the pay-later declaration string.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.declaration.paylater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torlanix.base.router.args.PayLaterDeclarationFragmentArgs
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.shoppingcart.R
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.textPage

/** A pay-later pay type's declaration, given by its route arguments. */
class PayLaterDeclarationFragment : ActionBarFragment() {
    /**
     * requireArguments throws when the fragment has no arguments, so it must be opened with its
     * route arguments set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        textPage(requireContext(), PayLaterDeclarationFragmentArgs(requireArguments()).declaration)

    override fun onStart() {
        super.onStart()
        setActionBarTitle(R.string.shoppingcart_pay_later_declaration)
    }
}
