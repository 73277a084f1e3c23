/*
 * Builds LoginMainActivityViewModel on the given repository for any requested class. Callers must
 * ask for LoginMainActivityViewModel, because the unchecked cast hands it back under whatever
 * class was requested.
 */
package com.torlanix.module.login.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel

/**
 * Makes the login screens' shared view model on the given repository.
 */
class LoginViewModelFactory(
    private val repo: LoginMainActivityRepo,
    @Suppress("unused") passwordSettingRepo: PasswordSettingRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginMainActivityViewModel(repo) as T
}
