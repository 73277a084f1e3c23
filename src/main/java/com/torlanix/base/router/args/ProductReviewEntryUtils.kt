@file:JvmName("ProductReviewEntryUtils")

package com.torlanix.base.router.args

import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** The review page of a sale page (outside this repo: a deep link). */
fun NyRouteDestinations.toProductReview(
    salePageId: String, hiddenCode: String, statusDef: String, isBundle: Boolean, hasSku: Boolean, skuId: Int?,
) = deepLink(
    "productReview", "salePageId" to salePageId, "hiddenCode" to hiddenCode, "statusDef" to statusDef,
    "isBundle" to isBundle, "hasSku" to hasSku, *listOfNotNull(skuId?.let { "skuId" to it }).toTypedArray(),
)
