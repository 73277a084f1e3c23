/*
 * The repo is built from the application context unless one is passed in. loginSuccess reads true
 * after setLoginSuccess until resetLoginSuccess writes false. loginType is plain state that
 * isLineLogin reads, and login hands the call to the repo, which saves the session and the
 * account.
 */
package com.torlanix.module.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torlanix.base.config.LoginType
import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.module.login.sharepreference.LoginPhoneShareprefs

/**
 * Shared by the login screens of one activity: the way of logging in chosen, the shop-account login and its
 * success.
 */
class LoginMainActivityViewModel(
    private val repo: LoginMainActivityRepo =
        LoginMainActivityRepo(LoginPhoneShareprefs(ApplicationProvider.getInstance().getProviderAppContext())),
) : ViewModel() {
    private val loginSuccess = MutableLiveData<Boolean>()
    private var loginType: LoginType? = null

    fun getLoginSuccess(): LiveData<Boolean> = loginSuccess

    /**
     * LiveData's value setter must run on the main thread, and so must resetLoginSuccess.
     */
    fun setLoginSuccess() {
        loginSuccess.value = true
    }

    fun resetLoginSuccess() {
        loginSuccess.value = false
    }

    fun setLoginType(type: LoginType) {
        loginType = type
    }

    /**
     * False until setLoginType has been called.
     */
    fun isLineLogin() = loginType == LoginType.Line

    fun login(shopId: Int, account: String, password: String) = repo.login(shopId, account, password)
}
