/*
 * A serializable cookie made of a key, a value and a domain, all required.
 */
package com.quasatra.app.morpheus.model.cookie

import kotlinx.serialization.Serializable

@Serializable
data class DCCookie(val key: String, val value: String, val domain: String)
