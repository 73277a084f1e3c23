package com.torlanix.module.login.models

/**
 * The shop's third-party login provider, named to its API by its register parameter.
 */
data class LoginProvider(val registerParam: String)
