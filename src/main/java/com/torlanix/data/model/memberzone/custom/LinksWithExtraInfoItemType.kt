/*
 * Link items that show extra info beside their label (the member's e-coupon count and points).
 */
package com.torlanix.data.model.memberzone.custom

enum class LinksWithExtraInfoItemType(override val value: String) : ComponentType {
    ECouponLinkItem("eCouponLinkItem"),
    PointsLinkItem("pointsLinkItem"),
}
