package com.torlanix.module.login.models

/**
 * Posted on EventBus when a third-party OAuth login has given its access token.
 */
class ThirdPartyLoginEvent
