package com.torlanix.data.model.newo2o

/**
 * One page of the store list: the stores of the page and how many match in all.
 */
class LocationListData(val totalCount: Int, val list: List<LocationListDataList>?)
