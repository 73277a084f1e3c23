/*
 * Two VIP member display kinds; each value string equals its entry name.
 */
package com.torlanix.data.model.memberzone.custom

enum class VipMemberDisplayType(val value: String) {
    CustomVipMember("CustomVipMember"),
    LineLiff("LineLiff"),
}
