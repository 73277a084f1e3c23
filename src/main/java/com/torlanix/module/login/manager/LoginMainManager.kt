package com.torlanix.module.login.manager

import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore
import com.torlanix.data.model.login.LoginSessionResponse

/**
 * The login's state: the third-party access token kept until the login completes, the member's session
 * (in TorlaNixCookieStore) and the login info handed to web pages (the AUTH session).
 */
class LoginMainManager private constructor() {
    private var thirdPartyAccessToken = ""
    private val cookieStore get() = TorlaNixCookieStore.getInstance(ApplicationProvider.getInstance().getProviderAppContext())

    fun saveThirdPartyAccessToken(token: String) {
        thirdPartyAccessToken = token
    }

    fun getThirdPartyAccessToken() = thirdPartyAccessToken

    fun saveSession(session: LoginSessionResponse.Session) = cookieStore.save(session.Auth, session.UAuth)

    fun getLoginInfo(): String = cookieStore.getAuth()

    companion object {
        private val instance = LoginMainManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
