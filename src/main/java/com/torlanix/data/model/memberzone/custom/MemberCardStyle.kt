/*
 * How a member-card block is laid out; NONE draws no card.
 */
package com.torlanix.data.model.memberzone.custom

enum class MemberCardStyle {
    BASIC,
    ADVANCE,
    NONE,
}
