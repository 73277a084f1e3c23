package com.torlanix.data.model.login

/**
 * Answer of the third-party member register status: ReturnCode (LoginThirdPartyRegisterStatusOperation),
 * Data.Token (a register token, or on login success the third-party access token) and Message.
 */
class LoginThirdPartyReturnCode(val ReturnCode: String?, val Data: TokenData?, val Message: String?) {
    class TokenData(val Token: String?)
}
