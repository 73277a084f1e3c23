package com.torlanix.module.login.manager

import android.content.Intent

/**
 * The login screens' manager of sign-in services: hands them activity results and releases them.
 */
class LoginManager(private vararg val services: SocialLoginManager) {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        services.forEach { it.onActivityResult(requestCode, resultCode, data) }

    fun release() = services.forEach { it.release() }
}
