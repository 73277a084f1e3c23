package com.torlanix.module.login.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.torlanix.module.login.modes.view.LoginAppMode

/**
 * A login button that shows the way of logging in its mode offers.
 */
class LoginAppButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    fun setLoginAppMode(mode: LoginAppMode) {
        text = mode.text
    }
}
