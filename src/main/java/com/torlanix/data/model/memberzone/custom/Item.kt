/*
 * A member zone component entry, deserialized with Gson. Typed getters read its loosely typed
 * attributes map and fall back to an empty string or null when a key is missing or holds another
 * type. Its componentType string is resolved against every known component type enum. Whether an
 * item shows depends on both the enabled and display flags.
 */
package com.torlanix.data.model.memberzone.custom

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("componentType")
    val componentType: String?,
    val id: String?,
    val index: Long?,
    val display: Boolean?,
    val enabled: Boolean?,
    val attributes: Map<String, Any>?,
    val imageUrl: List<String>? = null,
) {
    val displayName: String
        get() {
            val displayName = attributes?.get("displayName")
            return if (displayName is String) {
                displayName
            } else {
                ""
            }
        }

    val imageGroupKey: String?
        get() {
            val imageGroupKey = attributes?.get("imageGroupKey")
            return if (imageGroupKey is String) {
                imageGroupKey
            } else {
                null
            }
        }

    /**
     * Resolved on each read by passing componentType and the combined list of every item type enum
     * to ComponentType.from.
     */
    val type: ComponentType?
        get() = ComponentType.from(componentType = componentType, values = this.allItemTypes)

    val url: String?
        get() {
            val url = attributes?.get(URL_LINK_KEY)
            return if (url is String) {
                url
            } else {
                null
            }
        }

    /**
     * Both flags must be exactly true, so null counts as hidden.
     */
    fun isShow(): Boolean {
        return enabled == true && display == true
    }

    /**
     * Returns null, not false, for any type other than VipMemberCard, or when the attribute is
     * absent or not a Boolean.
     */
    fun isShowBarcodeIcon(): Boolean? {
        if (type != VipMemberItemType.VipMemberCard) {
            return null
        }

        val isShow = attributes?.get(IS_SHOW_BARCODE_ICON)
        return if (isShow is Boolean) {
            isShow
        } else {
            null
        }
    }

    /**
     * Rebuilt on every access, in this order: vip member, grid, list, links with extra info,
     * footer buttons.
     */
    private val allItemTypes: List<ComponentType>
        get() = buildList {
            addAll(VipMemberItemType.entries)
            addAll(GridItemType.entries)
            addAll(ListItemType.entries)
            addAll(LinksWithExtraInfoItemType.entries)
            addAll(FooterButtonsItemType.entries)
        }

    companion object {
        const val IS_SHOW_BARCODE_ICON = "isShowBarcodeIcon"
    }
}
