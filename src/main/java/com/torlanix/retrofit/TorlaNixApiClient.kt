/*
 * Wraps the shop's favourite, cart-line, item-count, login and promotion endpoints as static calls
 * that Java can reach through @JvmStatic, each answer passed through TorlaNixWSConfig.onMain. Each
 * Retrofit service is built by TorlaNixWSConfig.create the first time one of its calls runs. The
 * cart-side calls fill cartId from NyShoppingCartApiClient.cartId() at call time, so callers never
 * pass it, and they return the raw answer body as a string. The login calls return typed answers.
 * The register-status call also saves a third-party token as a side effect.
 */
package com.torlanix.retrofit

import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.login.LoginSessionResponse
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.data.model.promotion.PromotionDetail
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.operation.LoginThirdPartyRegisterStatusOperation
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The shop's web API (favourites, cart lines, login), answering on the main thread. Calls on the shopper's cart
 * name it by the cart id kept in ShoppingCartPrefs (NyShoppingCartApiClient.cartId).
 */
object TorlaNixApiClient {
    /**
     * The remove call's field names start with capitals (SalePageId, SaleProductSKUId, ...), and
     * the server receives them exactly as written.
     */
    interface Service {
        @FormUrlEncoded
        @POST("api/cart/favorite")
        fun addFavorite(@Field("cartId") cartId: String, @Field("salePageId") salePageId: Int,
                        @Field("shopId") shopId: Int): Flowable<ResponseBody>

        @FormUrlEncoded
        @POST("api/cart/remove")
        fun removeShoppingCartItem(@Field("cartId") cartId: String, @Field("shopId") shopId: Int,
                                   @Field("SalePageId") salePageId: Int, @Field("SaleProductSKUId") skuId: Int,
                                   @Field("SalePageGroupSeq") groupSeq: Int, @Field("OptionalTypeDef") optionalTypeDef: String?,
                                   @Field("OptionalTypeId") optionalTypeId: Int): Flowable<ResponseBody>

        @FormUrlEncoded
        @POST("api/cart/favorite/remove")
        fun removeFavorite(@Field("cartId") cartId: String, @Field("salePageId") salePageId: Int,
                           @Field("shopId") shopId: Int): Flowable<ResponseBody>

        /**
         * The only GET here: cartId and shopId go in the query string, not in a body.
         */
        @GET("api/cart/count")
        fun getSaleItemCount(@Query("cartId") cartId: String, @Query("shopId") shopId: Int): Flowable<ResponseBody>
    }

    /**
     * Created once, by the first call that needs it, and then shared by later calls.
     */
    private val service by lazy { TorlaNixWSConfig.create(Service::class.java) }

    /** The answer's text as sent. */
    private fun text(call: Flowable<ResponseBody>) = TorlaNixWSConfig.onMain(call.map { it.string() })

    /**
     * The cart id is read from prefs on each call, so a cart id that changed since the last call
     * is the one sent.
     */
    @JvmStatic
    fun addFavorite(salePageId: Int, shopId: Int) = text(service.addFavorite(NyShoppingCartApiClient.cartId(), salePageId, shopId))

    @JvmStatic
    fun removeFavorite(salePageId: Int, shopId: Int) = text(service.removeFavorite(NyShoppingCartApiClient.cartId(), salePageId, shopId))

    /**
     * cartId is put first, and the remaining arguments pass in the order given; optionalTypeDef
     * may be null.
     */
    @JvmStatic
    fun removeShoppingCartItem(shopId: Int, salePageId: Int, skuId: Int, groupSeq: Int, optionalTypeDef: String?,
                               optionalTypeId: Int) =
        text(service.removeShoppingCartItem(NyShoppingCartApiClient.cartId(), shopId, salePageId, skuId, groupSeq, optionalTypeDef, optionalTypeId))

    /**
     * The server's count answer comes back as raw text, and the caller does the parsing.
     */
    @JvmStatic
    fun getSaleItemCount(shopId: Int) = text(service.getSaleItemCount(NyShoppingCartApiClient.cartId(), shopId))

    // login
    private val login by lazy { TorlaNixWSConfig.create(LoginApiService::class.java) }

    /** The third-party member's register status; on a login success its access token is kept to complete the login. */
    @JvmStatic
    fun getThirdpartyMemberRegisterStatus(account: String?, password: String?, registerParam: String?): Flowable<LoginThirdPartyReturnCode> =
        TorlaNixWSConfig.onMain(login.getThirdpartyMemberRegisterStatus(account, password, registerParam).doOnNext { code ->
            if (LoginThirdPartyRegisterStatusOperation.LOGIN_SUCCESS == code.ReturnCode) {
                // Both !! throw NullPointerException when a success code comes without Data or
                // Token. Thrown inside doOnNext, it reaches the subscriber as an error instead of
                // a value.
                LoginMainManager.getInstance().saveThirdPartyAccessToken(code.Data!!.Token!!)
            }
        })

    /**
     * Typed as LoginSessionResponse; nothing is saved here.
     */
    @JvmStatic
    fun login(shopId: Int, account: String?, password: String?): Flowable<LoginSessionResponse> =
        TorlaNixWSConfig.onMain(login.login(shopId, account, password))

    /**
     * The access token comes in as an argument; this object does not read back the token saved at
     * the register-status step.
     */
    @JvmStatic
    fun thirdPartyLogin(shopId: Int, accessToken: String?, refereeId: String?, analyticsId: String?): Flowable<LoginSessionResponse> =
        TorlaNixWSConfig.onMain(login.thirdPartyLogin(shopId, accessToken, refereeId, analyticsId))

    // promotions
    interface PromotionService {
        // offset and count go to the server as query values, for example
        // promotionId=7&offset=20&count=20.
        @GET("api/promotion/detail")
        fun getPromotionDetail(@Query("promotionId") promotionId: Int, @Query("offset") offset: Int,
                               @Query("count") count: Int): Flowable<PromotionDetail>
    }

    /**
     * A third lazily built service; the three share only TorlaNixWSConfig.
     */
    private val promotion by lazy { TorlaNixWSConfig.create(PromotionService::class.java) }

    /** The promotion with [count] of its target sale pages from [offset]. */
    @JvmStatic
    fun getPromotionDetail(promotionId: Int, offset: Int, count: Int): Flowable<PromotionDetail> =
        TorlaNixWSConfig.onMain(promotion.getPromotionDetail(promotionId, offset, count))
}
