/*
 * Grid item component types for the member zone, each paired with the string value that identifies
 * it in item data.
 */
package com.torlanix.data.model.memberzone.custom

enum class GridItemType(override val value: String) : ComponentType {
    LocationGridItem("locationGridItem"),
    PointExchangeECouponGridItem("pointExchangeECouponGridItem"),
    ProfileGridItem("profileGridItem"),
    MyECouponGridItem("myECouponGridItem"),
    MyFavoriteGridItem("myFavoriteGridItem"),
    PointsGridItem("pointsGridItem"),
}
