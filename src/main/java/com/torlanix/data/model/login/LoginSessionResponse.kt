package com.torlanix.data.model.login

/**
 * Answer of a login: the member's session (Data) or, when the login failed, the server's Message.
 */
class LoginSessionResponse(val ReturnCode: String?, val Data: Session?, val Message: String?) {
    class Session(val Auth: String, val UAuth: String)
}
