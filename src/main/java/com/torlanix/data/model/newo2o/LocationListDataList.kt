package com.torlanix.data.model.newo2o

/**
 * One physical store of the shop, as the store list API gives it.
 */
class LocationListDataList(
    val id: Int,
    val name: String?,
    val address: String?,
    val tel: String?,
    val cityName: String?,
    val areaName: String?,
    val latitude: Double,
    val longitude: Double
)
