package com.torlanix.module.login.manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.torlanix.module.login.R
import com.torlanix.module.login.utils.LoginDialogUtils

/**
 * Stand-in for a sign-in service (Facebook, Google, LINE), which is not rebuilt here: logging in answers
 * that the service is not available.
 */
class SocialLoginManager(private val service: String) {
    fun login(activity: Activity?) {
        LoginDialogUtils.showMessageDialog(activity, activity?.getString(R.string.login_service_not_available, service), null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("SocialLoginManager", "$service sign-in is not available: result $requestCode ignored")
    }

    fun release() {}
}
