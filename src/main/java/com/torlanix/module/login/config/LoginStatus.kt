package com.torlanix.module.login.config

/**
 * How a login was completed, as reported to analytics.
 */
enum class LoginStatus { ThirdPartyLogin }
