/*
 * The member shown on the member card: name, level, trade totals, and the profile fields that the
 * profile row joins into one line.
 */
package com.torlanix.memberzone.custom.data

data class CustomMemberCardData(
    val name: String,
    val levelName: String,
    val tradesCount: Int,
    val tradesSum: Long,
    val gender: String? = null,
    val birthday: String? = null,
) {
    fun getMemberZoneProfile(): String = listOfNotNull(gender, birthday).filter { it.isNotBlank() }.joinToString(" / ")
}
