package com.torlanix.base.helper

/**
 * A position of the device; both null while none is known.
 */
data class NyLocation(val latitude: Double? = null, val longitude: Double? = null)
