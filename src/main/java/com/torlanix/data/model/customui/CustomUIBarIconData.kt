/*
 * One bar item of a custom-UI page: its label, its navigation action and the icon font names of its
 * active and normal glyphs.
 */
package com.torlanix.data.model.customui

data class CustomUIBarIconData(
    val title: String?,
    val action: NavigationAction?,
    val icon: Icon?,
) {
    data class Icon(val active: String?, val normal: String?)
}
