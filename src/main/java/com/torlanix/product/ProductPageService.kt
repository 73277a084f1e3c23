package com.torlanix.product

import com.torlanix.data.bffmodel.salepage.SalePageHotList
import com.torlanix.data.model.salepage.SalePageSmartTagData
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.data.RecommendProducts
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

/** The product page's calls to the shop's web API. */
interface ProductPageService {
    /** A sale page with the shop's hot list and the products sharing its smart tags. */
    class ProductPage(val salePage: SalePageWrapper, val hotList: SalePageHotList?, val smartTag: SalePageSmartTagData?)

    @GET("api/product/salepage/{id}")
    fun getProductPage(@Path("id") salePageId: Int): Flowable<ProductPage>

    @GET("api/product/recommend/{id}")
    fun getRecommendProducts(@Path("id") salePageId: Int): Flowable<RecommendProducts>
}
