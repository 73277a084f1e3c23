package com.torlanix.productcard.viewmodel

import androidx.lifecycle.ViewModel

/** Shared by a screen's product cards: refresh() asks them to show their data again (no card of this repo listens). */
class ProductCardViewModel : ViewModel() {
    fun refresh() {}
}
