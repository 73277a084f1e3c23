package com.torlanix.data

import com.torlanix.data.model.newo2o.CityAreaList
import com.torlanix.data.model.newo2o.LocationListData
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The store list API: a page of the shop's stores in a city and area (0 for all), nearest first when a
 * location is given, and the city/area tree of the shop's stores.
 */
interface StoreApiService {
    @GET("api/stores/list")
    fun getStoreList(
        @Query("shopId") shopId: Int,
        @Query("offset") offset: Int,
        @Query("count") count: Int,
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("provinceId") provinceId: Int,
        @Query("cityId") cityId: Int
    ): Flowable<LocationListData>

    @GET("api/stores/areas")
    fun getAreaTree(@Query("shopId") shopId: Int): Flowable<CityAreaList>
}
