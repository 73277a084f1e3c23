package com.torlanix.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.category.productcardcomponent.ProductCardEntity
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.product.data.RecommendProducts

/**
 * The product page's shared state: its recommendations (an event tells when their request ended) and the
 * hot-sale and smart-tag cards of the lower half, each paired with its band number (rank from 1).
 */
class ProductPageViewModel : ViewModel() {
    sealed class Event {
        object OnRecommendProductRequestFinished : Event()
    }

    private val recommendProductEvent = MutableLiveData<Event.OnRecommendProductRequestFinished>()
    private val disposables = CompositeDisposableHelper()
    var recommendProducts = RecommendProducts()
        private set
    var hotSaleProducts = listOf<Pair<Int, ProductCardEntity>>()
        private set
    var smartTagProducts = listOf<Pair<Int, ProductCardEntity>>()
        private set

    fun getRecommendProductEvent(): LiveData<Event.OnRecommendProductRequestFinished> = recommendProductEvent

    fun isRecommendProductEnabled() = NyConfigV2.isRecommendProductEnabled()

    /** Requests the sale page's recommendations; the event fires when the request ends, failed or not. */
    fun loadRecommendProducts(salePageId: Int) {
        val call = TorlaNixWSConfig.create(ProductPageService::class.java).getRecommendProducts(salePageId)
        disposables.add(TorlaNixWSConfig.onMain(call).subscribeWith(object : NySubscriber<RecommendProducts>() {
            override fun onNext(t: RecommendProducts) {
                recommendProducts = t
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onComplete()
            }

            override fun onComplete() {
                recommendProductEvent.value = Event.OnRecommendProductRequestFinished
            }
        }))
    }

    fun updateHotSaleProducts(list: List<ProductCardEntity>) {
        hotSaleProducts = list.mapIndexed { i, product -> Pair(i + 1, product) }
    }

    fun updateSmartTagProducts(list: List<ProductCardEntity>) {
        smartTagProducts = list.mapIndexed { i, product -> Pair(i + 1, product) }
    }

    override fun onCleared() = disposables.clear()
}
