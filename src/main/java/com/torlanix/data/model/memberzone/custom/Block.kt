/*
 * A block of the customizable member zone: its member card style and its items in display order.
 */
package com.torlanix.data.model.memberzone.custom

data class Block(
    val cardStyle: MemberCardStyle?,
    val items: List<Item>?,
)
