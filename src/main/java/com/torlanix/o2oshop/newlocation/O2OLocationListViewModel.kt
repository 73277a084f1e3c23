/*
 * Loads the store list page by page for the selected city (the picker's province) and area (its city),
 * nearest first from the location it is given. With no city selected the list is in nearby mode, and a
 * new location fix fetches it again, sorted from there.
 */
package com.torlanix.o2oshop.newlocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlanix.base.helper.NyLocation
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.data.StoreApiService
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.newo2o.CityAreaList
import com.torlanix.data.model.newo2o.LocationListData
import com.torlanix.o2oshop.newlocation.storetree.ShopStoreTreeHelper

class O2OLocationListViewModel : ViewModel() {
    private val service = TorlaNixWSConfig.create(StoreApiService::class.java)
    private val disposables = CompositeDisposableHelper()
    private val shopListData = MutableLiveData<ShopListDataWrapper>()
    private val locationData = MutableLiveData<NyLocation>()
    private var shopId = 0
    private var provinceId = 0
    private var cityId = 0
    private var location = NyLocation()
    private var totalCount = 0
    private var loadingMore = false

    fun setShopId(id: Int) {
        shopId = id
    }

    fun getShopListData(): LiveData<ShopListDataWrapper> = shopListData
    fun getLocationData(): LiveData<NyLocation> = locationData
    fun isLoadingMore() = loadingMore
    fun getCityAreaListRoot(): CityAreaList? = ShopStoreTreeHelper.getInstance().root
    fun getSelectedProvinceId() = provinceId
    fun getSelectedCityId() = cityId

    /** Drops the calls in flight and the paging state. */
    fun reset() {
        disposables.clear()
        totalCount = 0
        loadingMore = false
    }

    /** Fetches the first page from [location], and the area tree if it is not held yet. */
    fun fetchShopList(isRefresh: Boolean, location: NyLocation) {
        this.location = location
        if (location.latitude != null) locationData.value = location
        if (getCityAreaListRoot() == null) {
            disposables.add(TorlaNixWSConfig.onMain(service.getAreaTree(shopId)).subscribeWith(object : NySubscriber<CityAreaList>() {
                override fun onNext(root: CityAreaList) {
                    ShopStoreTreeHelper.getInstance().root = root
                }
            }))
        }
        fetch(0, isRefresh)
    }

    /** Fetches the page after the first [offset] stores, unless one is on its way or all are shown. */
    fun loadMore(offset: Int) {
        if (loadingMore || offset >= totalCount) return
        loadingMore = true
        fetch(offset, false)
    }

    fun onLocationUpdated(location: NyLocation) {
        if (provinceId == 0) {
            reset()
            fetchShopList(false, location)
        } else {
            locationData.value = location
        }
    }

    /** Shows the stores of city [provinceId] (0: all) and its area [cityId] (0: the whole city). */
    fun selectArea(provinceId: Int, cityId: Int, location: NyLocation) {
        this.provinceId = provinceId
        this.cityId = cityId
        reset()
        fetchShopList(false, location)
    }

    private fun titleType() = when {
        provinceId == 0 -> O2OLeftTitle.AllLocation
        getCityAreaListRoot()?.children?.firstOrNull { it.id == provinceId }?.isOverSea == true -> O2OLeftTitle.OverSea
        cityId == 0 -> O2OLeftTitle.City
        else -> O2OLeftTitle.Area
    }

    private fun fetch(offset: Int, isRefresh: Boolean) {
        val call = service.getStoreList(shopId, offset, PAGE_SIZE, location.latitude, location.longitude, provinceId, cityId)
        disposables.add(TorlaNixWSConfig.onMain(call).subscribeWith(object : NySubscriber<LocationListData>() {
            override fun onNext(page: LocationListData) {
                totalCount = page.totalCount
                shopListData.value = ShopListDataWrapper(isRefresh, page.list, provinceId == 0, offset > 0, titleType())
                loadingMore = false
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                shopListData.value = ShopListDataWrapper(isRefresh, null, false, offset > 0, null)
                loadingMore = false
            }
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
