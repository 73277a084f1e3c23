/*
 * Base of the custom-UI bar icons. Subclasses hand over the views of their own layout; setting the
 * bar data shows its label and its normal glyph. While customIconThemeSetting is set, the icon
 * follows the shop's custom theme and the glyph is left alone.
 */
package com.torlanix.customui.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.customui.LocalResourceIcon
import com.torlanix.data.model.customui.CustomUIBarIconData

abstract class CustomUIBarIconView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    abstract val defaultIconView: IconTextView
    abstract val iconNameView: TextView?
    abstract val badgeContainer: View
    abstract val customIconView: ImageView

    var customIconThemeSetting: Boolean = false

    val badge: BarIconBadge? by lazy { BarIconBadge(badgeContainer) }

    var customUIBarIconData: CustomUIBarIconData? = null
        set(value) {
            field = value
            iconNameView?.text = value?.title
            if (!customIconThemeSetting) {
                LocalResourceIcon.from(value?.icon?.normal)?.let { defaultIconView.text = context.getString(it.iconFont) }
            }
        }
}
