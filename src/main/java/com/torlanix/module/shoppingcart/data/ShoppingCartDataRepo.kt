/*
 * Runs the cart's network calls and hands their answers to listener callbacks; each subscription
 * goes into the disposables the caller passes, so the caller's clear stops answers still on their
 * way. fetchShoppingCart stores the raw JSON in the shared data manager before parsing it, so
 * getShoppingCartData later gives the same cart. The membership and registration checks both turn
 * their ReturnCode into a boolean through isTrue.
 */
package com.torlanix.module.shoppingcart.data

import android.content.Context
import com.torlanix.base.api.TorlaNixApiClientV2
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataRepo
import com.torlanix.base.modulecontract.shoppingcart.OnApiUnexpectedErrorListener
import com.torlanix.base.modulecontract.shoppingcart.OnFetchCheckIsPhantomMemberListener
import com.torlanix.base.modulecontract.shoppingcart.OnFetchCheckRegistrationSettingListener
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener
import com.torlanix.base.modulecontract.shoppingcart.OnSendToCartCompleteListener
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.TorlaNixWSConfig
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient

/**
 * The cart's calls against the cart API for the shop and app version of the settings. The cart is read by
 * the data manager's token and kept there as sent before it is parsed. A failed membership or setting check
 * is only logged.
 */
class ShoppingCartDataRepo(
    private val dataManager: IShoppingCartDataManager,
    private val shopId: Int,
    private val versionName: String,
) : IShoppingCartDataRepo {

    /**
     * Any failure of the cart call reaches errorListener as host ApiServer with code "101", which
     * ShoppingCartErrorCodeUtil turns into the display code A101.
     */
    override fun fetchShoppingCart(context: Context, disposables: CompositeDisposableHelper,
                                   listener: OnFetchShoppingCartListener?, errorListener: OnApiUnexpectedErrorListener) {
        disposables.add(NyShoppingCartApiClient.getShoppingCart(dataManager.getShoppingCartToken(), versionName)
            .subscribeWith(object : NySubscriber<String>() {
                override fun onNext(json: String) {
                    // Saving comes before parsing, so the kept JSON matches the cart the listener
                    // gets; with a null listener the cart is still stored.
                    dataManager.saveShoppingCartJson(json)
                    listener?.onFetched(TorlaNixWSConfig.gson.fromJson(json, ShoppingCartV4::class.java))
                }

                override fun onError(e: Throwable) {
                    errorListener.onUnexpectedError(ErrorDisplayCodeUtil.Host.ApiServer, "101", e)
                }
            }))
    }

    /**
     * Uses this repo's own shopId, while fetchRegistrationSetting uses the shop id passed to it.
     */
    override fun checkIsPhantomMember(disposables: CompositeDisposableHelper, listener: OnFetchCheckIsPhantomMemberListener) {
        disposables.add(TorlaNixApiClientV2.checkIsPhantomMember(shopId).subscribeWith(object : NySubscriber<ReturnCode>() {
            override fun onNext(answer: ReturnCode) = listener.onFetched(isTrue(answer))
        }))
    }

    override fun fetchRegistrationSetting(shopId: Int, disposables: CompositeDisposableHelper,
                                          listener: OnFetchCheckRegistrationSettingListener) {
        disposables.add(TorlaNixApiClientV2.getRegistrationSetting(shopId).subscribeWith(object : NySubscriber<ReturnCode>() {
            override fun onNext(answer: ReturnCode) = listener.onFetched(isTrue(answer))
        }))
    }

    override fun sendToCart(disposables: CompositeDisposableHelper, listener: OnSendToCartCompleteListener, startFrom: String) {
        disposables.add(NyShoppingCartApiClient.sendToCart(startFrom).subscribeWith(object : NySubscriber<ReturnCode>() {
            // The answer is passed on as sent; judging its return code is left to the listener.
            override fun onNext(answer: ReturnCode) = listener.onComplete(answer)
        }))
    }

    /**
     * True only for return code API0001 with data exactly "true"; for example, API0001 with
     * "false", or any other code with "true", gives false.
     */
    private fun isTrue(answer: ReturnCode) =
        ReturnCodeType.from(answer.returnCode) == ReturnCodeType.API0001 && answer.data == "true"
}
