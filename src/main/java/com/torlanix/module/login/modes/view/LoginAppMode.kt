package com.torlanix.module.login.modes.view

/**
 * A way of logging in that a LoginAppButton offers, with its label.
 */
open class LoginAppMode(val text: String)
