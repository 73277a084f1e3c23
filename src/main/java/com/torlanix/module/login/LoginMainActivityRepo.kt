package com.torlanix.module.login

import com.torlanix.data.model.login.LoginSessionResponse
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.sharepreference.LoginPhoneShareprefs
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable

/**
 * The login screen's data: a login with the shop account, which keeps the session and the account when it
 * succeeds.
 */
class LoginMainActivityRepo(private val prefs: LoginPhoneShareprefs) {
    fun login(shopId: Int, account: String, password: String): Flowable<LoginSessionResponse> =
        TorlaNixApiClient.login(shopId, account, password).doOnNext { response ->
            response.Data?.let {
                LoginMainManager.getInstance().saveSession(it)
                prefs.setAccount(account)
            }
        }
}
