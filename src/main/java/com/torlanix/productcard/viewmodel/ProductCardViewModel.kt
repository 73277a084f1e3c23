package com.torlanix.productcard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by a screen's product cards: refresh() tells the cards to show their data again. */
class ProductCardViewModel : ViewModel() {
    private val refreshes = MutableLiveData(0)

    /** How many times the cards were asked to refresh. */
    val refreshCount: LiveData<Int> get() = refreshes

    fun refresh() {
        refreshes.value = (refreshes.value ?: 0) + 1
    }
}
