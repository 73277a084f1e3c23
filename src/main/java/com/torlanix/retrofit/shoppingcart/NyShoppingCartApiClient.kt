package com.torlanix.retrofit.shoppingcart

import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.apiresponse.ReturnCode
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The cart API, answering on the main thread. The cart is named by its token, which is the cart id kept in
 * ShoppingCartPrefs.
 */
object NyShoppingCartApiClient {
    interface Service {
        @GET("api/cart/get")
        fun getShoppingCart(@Query("token") token: String, @Query("version") versionName: String): Flowable<ResponseBody>

        @POST("api/cart/qty")
        fun updateQty(@Query("cartId") cartId: String, @Body body: RequestBody): Flowable<ReturnCode>

        @FormUrlEncoded
        @POST("api/cart/send")
        fun sendToCart(@Field("cartId") cartId: String, @Field("startFrom") startFrom: String): Flowable<ReturnCode>

        @GET("api/cart/shop")
        fun getShoppingCart(@Query("shopId") shopId: Int, @Query("countryCode") countryCode: String,
                            @Query("cartId") cartId: String, @Query("promoCode") promoCode: String,
                            @Query("promoCodeSource") promoCodeSource: String, @Query("locale") locale: String): Flowable<ResponseBody>

        @FormUrlEncoded
        @POST("api/cart/add")
        fun addToCart(@Field("cartId") cartId: String, @Field("salePageId") salePageId: Int): Flowable<ReturnCode>

        @FormUrlEncoded
        @POST("api/cart/checkout")
        fun checkout(@Field("cartId") cartId: String, @Field("shopId") shopId: Int, @Field("payType") payType: String,
                     @Field("shippingType") shippingType: String, @Field("promotionId") promotionId: Long): Flowable<ReturnCode>
    }

    private val service by lazy { TorlaNixWSConfig.create(Service::class.java) }

    internal fun cartId() = ShoppingCartPrefs.getInstance(ApplicationProvider.getInstance().getProviderAppContext()).getCartId()

    /** The cart as the server's JSON text. */
    @JvmStatic
    fun getShoppingCart(token: String, versionName: String): Flowable<String> =
        TorlaNixWSConfig.onMain(service.getShoppingCart(token, versionName).map { it.string() })

    /** postData: a ShoppingCartUpdateQtyValue as JSON. */
    @JvmStatic
    fun updateQty(postData: String): Flowable<ReturnCode> = TorlaNixWSConfig.onMain(
        service.updateQty(cartId(), RequestBody.create(MediaType.get("application/json"), postData)))

    @JvmStatic
    fun sendToCart(startFrom: String): Flowable<ReturnCode> = TorlaNixWSConfig.onMain(service.sendToCart(cartId(), startFrom))

    /** The cart as the server's JSON text, priced for the shop, country and locale and the shopper's promo code. */
    @JvmStatic
    fun getShoppingCart(shopId: Int, countryCode: String, cartId: String, promoCode: String, promoCodeSource: String,
                        locale: String): Flowable<String> = TorlaNixWSConfig.onMain(
        service.getShoppingCart(shopId, countryCode, cartId, promoCode, promoCodeSource, locale).map { it.string() })

    /** One more of the sale page in the cart. */
    @JvmStatic
    fun addToCart(salePageId: Int): Flowable<ReturnCode> = TorlaNixWSConfig.onMain(service.addToCart(cartId(), salePageId))
    /** Sends the cart [token] to checkout with the shopper's choices; the answer's data is the pay-ready page. */
    @JvmStatic
    fun checkout(token: String, shopId: Int, payType: String, shippingType: String, promotionId: Long): Flowable<ReturnCode> =
        TorlaNixWSConfig.onMain(service.checkout(token, shopId, payType, shippingType, promotionId))
}
