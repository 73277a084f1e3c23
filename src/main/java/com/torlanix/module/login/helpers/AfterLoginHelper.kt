/*
 * Completes a third-party login: the kept third-party access token is exchanged for the member's session,
 * which is kept, and the login closes; a refused token shows the server's message.
 */
package com.torlanix.module.login.helpers

import android.app.Activity
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.data.model.login.LoginSessionResponse
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.manager.LoginMainManager
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.retrofit.TorlaNixApiClient

/**
 * Keeps only its constructor values. The subscription it starts goes into the caller's
 * disposables, so clearing them drops an answer still on its way.
 */
class AfterLoginHelper(
    private val activity: Activity?,
    private val shopId: Int,
    private val disposables: CompositeDisposableHelper,
) {
    /**
     * Uses the token last given to saveThirdPartyAccessToken on the shared LoginMainManager.
     * status is only the analytics label; for example, LoginStatus.ThirdPartyLogin is sent as
     * "ThirdPartyLogin".
     */
    fun handleLogin(status: LoginStatus, refereeInfo: RefereeInfo, analyticsId: String) {
        val token = LoginMainManager.getInstance().getThirdPartyAccessToken()
        disposables.add(TorlaNixApiClient.thirdPartyLogin(shopId, token, refereeInfo.refereeId, analyticsId)
            .subscribeWith(object : NySubscriber<LoginSessionResponse>() {
                override fun onNext(response: LoginSessionResponse) {
                    val session = response.Data
                    // A missing session means the server refused the token: its message is shown
                    // and the screen stays open. With a null activity, nothing is shown.
                    if (session == null) {
                        LoginDialogUtils.showMessageDialog(activity, response.Message, null)
                        return
                    }
                    // The session is stored before analytics and closing, so it is kept even when
                    // the activity is null and nothing closes.
                    LoginMainManager.getInstance().saveSession(session)
                    AnalyticsManager.getInstance().sendLogin(status.name)
                    activity?.finish()
                }
            }))
    }
}
