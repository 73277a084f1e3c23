/*
 * The lazy service is built by TorlaNixWSConfig.create on first use. Each wrapper forwards to it
 * and returns the raw Retrofit response, so callers read the status and body themselves.
 */
package com.torlanix.base.api

import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.login.GetVIPMemberHashInfoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The web API's suspending calls, answered as Retrofit responses.
 */
object WebApiClient {
    interface Service {
        @GET("api/member/vipHashInfo")
        suspend fun getVIPMemberHashInfo(@Query("shopId") shopId: Int): Response<GetVIPMemberHashInfoResponse>
    }

    private val service by lazy { TorlaNixWSConfig.create(Service::class.java) }

    suspend fun getVIPMemberHashInfo(shopId: Int) = service.getVIPMemberHashInfo(shopId)
}
