/*
 * A bottom navigation bar icon view that inflates its own layout into itself and hands the font
 * icon, label, badge container and custom image from that layout to the CustomUIBarIconView base
 * and the BottomBarSelectableIcon contract. The child views are looked up lazily from contentView,
 * so each is found on first access, after the constructor has inflated the layout. The bar's data
 * object supplies both the navigation action and the icon font names, and switching between active
 * and normal only rewrites the glyph text of the default icon view.
 */
package com.torlanix.customui.sectionview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torlanix.R
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.customui.LocalResourceIcon
import com.torlanix.customui.item.BottomBarSelectableIcon
import com.torlanix.customui.item.CustomUIBarIconView
import com.torlanix.data.model.customui.NavigationAction

class CustomUIBottomBarIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomUIBarIconView(context, attrs), BottomBarSelectableIcon {

    companion object {
        /**
         * Each finder searches the inflated contentView by id and is called only from the lazy
         * properties below.
         */
        private fun findDefaultIconView(customUIBottomIconView: CustomUIBottomBarIconView): IconTextView {
            return customUIBottomIconView.contentView.findViewById(
                R.id.bottom_navigation_view_item_icon
            )
        }

        private fun findIconNameView(customUIBottomIconView: CustomUIBottomBarIconView): TextView {
            return customUIBottomIconView.contentView.findViewById(
                R.id.bottom_navigation_view_item_text
            )
        }

        private fun findBadgeContainer(customUIBottomIconView: CustomUIBottomBarIconView): LinearLayout {
            return customUIBottomIconView.contentView.findViewById(
                R.id.bottom_navigation_view_item_badge
            )
        }

        private fun findCustomIconView(customUIBottomIconView: CustomUIBottomBarIconView): ImageView {
            return customUIBottomIconView.contentView.findViewById(
                R.id.bottom_navigation_view_item_custom_icon
            )
        }
    }

    /**
     * Each lazy property caches the child found on its first read, so later reads skip the
     * findViewById search.
     */
    override val defaultIconView: IconTextView by lazy { findDefaultIconView(this) }
    override val iconNameView: TextView? by lazy { findIconNameView(this) }
    override val badgeContainer: View by lazy { findBadgeContainer(this) }
    override val customIconView: ImageView by lazy { findCustomIconView(this) }
    /**
     * Hides both the image and the font icon and clears the badge content, but leaves the label
     * view as it is.
     */
    override fun hideIcons() {
        customIconView.visibility = GONE
        defaultIconView.visibility = GONE
        // badge comes from the base class and may be null, in which case there is no badge to
        // clear.
        badge?.setBadgeContent(null)
    }

    /**
     * Falls back to NavigationAction.None when no bar data is set or it carries no action.
     */
    override val action: NavigationAction
        get() = customUIBarIconData?.action ?: NavigationAction.None

    override fun setIconActive(active: Boolean) {
        // While the inherited customIconThemeSetting flag is set, the icon is left untouched.
        if (customIconThemeSetting) return

        // Icons of NavToCustomUrl items keep their current state
        if (customUIBarIconData?.action != NavigationAction.NavToCustomUrl) {
            // For example, active = true picks icon.active and false picks icon.normal; missing
            // data yields null at either step.
            val iconSetting = if (active) {
                customUIBarIconData?.icon?.active
            } else {
                customUIBarIconData?.icon?.normal
            }
            // The glyph text is replaced only when a LocalResourceIcon is resolved; otherwise the
            // previous glyph stays.
            val icon = LocalResourceIcon.from(iconSetting)
            icon?.let { defaultIconView.text = context.getString(it.iconFont) }
        }
    }

    /**
     * Inflated with attachToRoot = true, so the layout's views become children of this view and
     * the returned View is this view itself.
     */
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.custom_ui_bottom_bar_icon, this, true)
}
