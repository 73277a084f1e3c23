package com.torlanix.data.model.newo2o

/**
 * A node of the shop's store area tree: the root holds the cities, each city its areas.
 */
class CityAreaList(val id: Int, val name: String?, val isOverSea: Boolean, val children: List<CityAreaList>?)
