/*
 * The extra info of the member zone's links: the member's e-coupon count and points.
 */
package com.torlanix.memberzone.custom.data

data class LinksWithExtraInfoData(val eCouponCount: Int, val points: Long)
