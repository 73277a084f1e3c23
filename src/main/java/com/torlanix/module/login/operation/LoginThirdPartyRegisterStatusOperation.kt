package com.torlanix.module.login.operation

/**
 * Return codes of the third-party member register status.
 */
object LoginThirdPartyRegisterStatusOperation {
    const val LOGIN_SUCCESS = "LoginSuccess"
    const val NEED_REGISTER = "NeedRegister"
    const val PASSWORD_ERROR = "PasswordError"
    const val SHOW_MESSAGE = "ShowMessage"
}
