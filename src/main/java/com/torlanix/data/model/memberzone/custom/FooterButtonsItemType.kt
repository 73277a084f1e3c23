/*
 * Buttons at the foot of the member zone.
 */
package com.torlanix.data.model.memberzone.custom

enum class FooterButtonsItemType(override val value: String) : ComponentType {
    CustomerServiceButton("customerServiceButton"),
    ShopInfoButton("shopInfoButton"),
}
