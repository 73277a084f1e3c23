/*
 * Who referred the member, when anyone did.
 */
package com.torlanix.memberzone.custom.data

data class RefereeData(val refereeName: String?)
