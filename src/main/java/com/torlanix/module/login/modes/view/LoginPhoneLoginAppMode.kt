package com.torlanix.module.login.modes.view

import android.content.Context
import com.torlanix.module.login.R

/**
 * Logging in with the member's phone number.
 */
class LoginPhoneLoginAppMode(context: Context?) : LoginAppMode(context?.getString(R.string.login_phone_login).orEmpty())
