/*
 * VIP member component types; VipMemberCard is the only type for which Item reads the barcode icon
 * attribute.
 */
package com.torlanix.data.model.memberzone.custom

enum class VipMemberItemType(override val value: String) : ComponentType {
    VipMemberCard("vipMemberCard"),
    VipMemberBarcode("vipMemberBarcode"),
    NameAndLevelInfo("nameAndLevelInfo"),
    TradesSumInfo("tradesSumInfo"),
    ECouponInfo("eCouponInfo"),
    PointsInfo("pointsInfo"),
    Referee("referee"),
    Profile("profile"),
    VipMemberCardBlockCustomLink("vipMemberCardBlockCustomLink"),
}
