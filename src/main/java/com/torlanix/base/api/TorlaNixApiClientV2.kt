package com.torlanix.base.api

import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.PayTypeChannelListResponse
import com.torlanix.data.model.shoppingcart.v4.ShopPayShippingReturnCode
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/** The shop's web API, second version (shop settings, membership checks), answering on the main thread. */
object TorlaNixApiClientV2 {
    interface Service {
        @GET("api/shop/pay-shipping")
        fun getShopPayShippingSetting(@Query("shopId") shopId: Int, @Query("version") versionName: String): Flowable<ShopPayShippingReturnCode>

        @GET("api/shop/pay-channels")
        fun getPayTypeChannelList(@Query("shopId") shopId: Int): Flowable<PayTypeChannelListResponse>

        @GET("api/shop/registration-setting")
        fun getRegistrationSetting(@Query("shopId") shopId: Int): Flowable<ReturnCode>

        @GET("api/cart/phantom-member")
        fun checkIsPhantomMember(@Query("shopId") shopId: Int): Flowable<ReturnCode>
    }

    private val service by lazy { TorlaNixWSConfig.create(Service::class.java) }

    fun getShopPayShippingSetting(shopId: Int, versionName: String) =
        TorlaNixWSConfig.onMain(service.getShopPayShippingSetting(shopId, versionName))

    fun getPayTypeChannelList(shopId: Int) = TorlaNixWSConfig.onMain(service.getPayTypeChannelList(shopId))

    /** Data "true" when the shop asks shoppers to register before checking out. */
    fun getRegistrationSetting(shopId: Int) = TorlaNixWSConfig.onMain(service.getRegistrationSetting(shopId))

    /** Data "true" when the shopper (by the AUTH cookie) is a phantom member. */
    fun checkIsPhantomMember(shopId: Int) = TorlaNixWSConfig.onMain(service.checkIsPhantomMember(shopId))
}
