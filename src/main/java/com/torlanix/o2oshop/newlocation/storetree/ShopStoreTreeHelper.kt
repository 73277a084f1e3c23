/*
 * Holds the shop's store area tree once fetched, for the store list and its area picker.
 */
package com.torlanix.o2oshop.newlocation.storetree

import com.torlanix.data.model.newo2o.CityAreaList

class ShopStoreTreeHelper private constructor() {
    var root: CityAreaList? = null

    fun clear() {
        root = null
    }

    companion object {
        private val instance = ShopStoreTreeHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
