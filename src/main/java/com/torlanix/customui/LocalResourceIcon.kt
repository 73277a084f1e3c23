/*
 * The bar icons drawn from the app's icon font: each name used in bar data maps to a string
 * resource holding its glyph.
 */
package com.torlanix.customui

import androidx.annotation.StringRes
import com.torlanix.R

enum class LocalResourceIcon(private val iconName: String, @StringRes val iconFont: Int) {
    Home("home", R.string.icon_font_home),
    HomeActive("home_active", R.string.icon_font_home_active),
    Category("category", R.string.icon_font_category),
    CategoryActive("category_active", R.string.icon_font_category_active),
    Cart("cart", R.string.icon_font_cart),
    CartActive("cart_active", R.string.icon_font_cart_active),
    Member("member", R.string.icon_font_member),
    MemberActive("member_active", R.string.icon_font_member_active);

    companion object {
        fun from(name: String?): LocalResourceIcon? = entries.find { it.iconName == name }
    }
}
