package com.torlanix.base.helper

import android.content.Context
import com.torlanix.R
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.base.utils.MsgUtils
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable

/**
 * Adds a sale page to the shopper's favourites, or takes it out, through the favourite API, and tells the
 * shopper when done; a failed call is logged.
 */
class FavoriteHelper(private val context: Context) {
    fun addFavorite(id: Int) = call(TorlaNixApiClient.addFavorite(id, NyConfigV2.getShopId()), R.string.favorite_added)

    fun removeFavorite(id: Int) = call(TorlaNixApiClient.removeFavorite(id, NyConfigV2.getShopId()), R.string.favorite_removed)

    private fun call(answer: Flowable<String>, done: Int) {
        answer.subscribe(object : NySubscriber<String>() {
            override fun onNext(t: String) = MsgUtils.showMessage(context, context.getString(done))
        })
    }
}
