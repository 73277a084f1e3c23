package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.PayLaterDeclarationFragmentArgs
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.checkoutlist.declaration.paylater.PayLaterDeclarationFragment
import com.torlanix.nineyirouter.FragmentRoute
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** The pay-later declaration of a pay type, shown in [containerId] of the current activity. */
fun NyRouteDestinations.toPayLaterDeclarationFragment(containerId: Int, args: PayLaterDeclarationFragmentArgs) =
    FragmentRoute(containerId) { PayLaterDeclarationFragment().apply { arguments = args.toBundle() } }
