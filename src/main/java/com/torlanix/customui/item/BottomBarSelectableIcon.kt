/*
 * A bottom bar icon the bar selects: it reports its navigation action, switches between its active
 * and normal look, and can hide its icons.
 */
package com.torlanix.customui.item

import com.torlanix.data.model.customui.NavigationAction

interface BottomBarSelectableIcon {
    val action: NavigationAction
    fun setIconActive(active: Boolean)
    fun hideIcons()
}
