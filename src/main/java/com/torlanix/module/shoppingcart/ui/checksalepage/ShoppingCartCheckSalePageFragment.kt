package com.torlanix.module.shoppingcart.ui.checksalepage

import androidx.fragment.app.Fragment

/**
 * The cart's first step, the sale pages in the cart. Its screen is not part of this repo; the cart's later
 * steps tag the screens they stack over it with its name.
 */
class ShoppingCartCheckSalePageFragment : Fragment()
