/*
 * One answer of the store list: the page of stores (null on a failed call), whether it answers a pull
 * refresh or a load-more, whether the list is in nearby mode (all areas, nearest first) and what the
 * header names.
 */
package com.torlanix.o2oshop.newlocation

import com.torlanix.data.model.newo2o.LocationListDataList

class ShopListDataWrapper(
    private val refresh: Boolean,
    private val shopList: List<LocationListDataList>?,
    private val nearbyMode: Boolean,
    private val loadMore: Boolean,
    private val titleType: O2OLeftTitle?
) {
    fun isRefresh() = refresh
    fun getShopList() = shopList
    fun isNearbyMode() = nearbyMode
    fun isLoadMore() = loadMore
    fun getTitleType() = titleType
}
