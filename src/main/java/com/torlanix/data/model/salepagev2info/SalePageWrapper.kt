/*
 * Every field has a default, so a sale page can be built with no arguments, and statusDef starts
 * as the name of SalePageStatus.Normal. SKUs sit under the major options, and both methods walk
 * majorList, treating a null SKUList as empty.
 */
package com.torlanix.data.model.salepagev2info

import com.torlanix.data.bffmodel.salepage.NotKeyProperty
import com.torlanix.data.bffmodel.salepage.RelatedCategory
import com.torlanix.data.enumator.SalePageStatus
import com.torlanix.product.data.SalePageReviewPreview

/** A sale page as the product API sends it: product, SKUs by major option, description and review preview. */
class SalePageWrapper(
    val salePageId: Int = 0,
    val title: String = "",
    val statusDef: String = SalePageStatus.Normal.name,
    val hiddenCode: String = "",
    val isSalePageBundle: Boolean = false,
    val majorList: List<Major> = emptyList(),
    val youtubeUrl: String? = null,
    val htmlContent: String? = null,
    val sellingPoints: Array<String>? = null,
    val shopCategoryId: Int = 0,
    val shopCategoryText: String = "",
    val notKeyPropertyList: List<NotKeyProperty> = emptyList(),
    val reviewPreview: SalePageReviewPreview? = null,
    val relatedCategoryList: List<RelatedCategory> = emptyList(),
) {
    class Major(@JvmField val SKUList: List<Sku>? = null)

    class Sku(val skuId: Int = 0, @JvmField val PropertyList: List<String> = emptyList())

    /** True when a major option has SKUs. */
    fun hasSKU() = majorList.any { !it.SKUList.isNullOrEmpty() }

    /**
     * Ids come in major order, then SKU order, with duplicates kept: majors whose SKUs are [1, 2],
     * null and [3] give [1, 2, 3].
     */
    fun getSaleProductSKUIdList(): List<Int> = majorList.flatMap { it.SKUList.orEmpty() }.map { it.skuId }
}
