package com.torlanix.base.config

/**
 * The way a member is logging in, where it decides how the login screen handles results.
 */
enum class LoginType { ThirdParty, Line }
