/*
 * A section view that shows the shop logo on a custom UI page. Its setup method ignores any
 * wrapper that is not CustomUIShopLogoData and otherwise loads the logo. A non-blank custom URL is
 * loaded through ImageLoader. A blank one falls back to a default drawable whose source depends on
 * the brand logo config flag. The image view is found lazily inside the layout inflated into this
 * ConstraintLayout.
 */
package com.torlanix.customui.sectionview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torlanix.R
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.utils.ImageLoader
import com.torlanix.customui.item.CustomUISectionItem
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper
import com.torlanix.data.model.customui.screen.page.section.CustomUIShopLogoData

class CustomUIShopLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CustomUISectionItem {

    companion object {
        private fun findImageView(customUIShopLogoView: CustomUIShopLogoView): ImageView {
            return customUIShopLogoView.contentView.findViewById(
                R.id.custom_ui_shop_logo
            )
        }
    }

    /**
     * Looked up once on first access and then cached.
     */
    val imageView: ImageView by lazy { findImageView(this) }

    override fun setup(sectionWrapper: CustomUISectionWrapper) {
        // Other section types return at once, leaving whatever image was shown before.
        if (sectionWrapper !is CustomUIShopLogoData) {
            return
        }
        // The default comes from the brand drawable when the config enables brand logos, and
        // otherwise from the application provider.
        val defaultShopLogo = if (NyConfigV2.instance.useBrandShopLogo()) {
            ContextCompat.getDrawable(context, R.drawable.shoplogo_brand)
        } else {
            ApplicationProvider.getInstance().getDefaultShopLogo()
        }
        // isNotBlank treats an empty or whitespace-only URL as absent, so "  " shows the default
        // logo.
        if (sectionWrapper.customShopLogoUrl.isNotBlank()) {
            ImageLoader.with(context).load(sectionWrapper.customShopLogoUrl, imageView)
        } else {
            imageView.setImageDrawable(defaultShopLogo)
        }
    }

    /**
     * Inflated and attached during construction, before any setup call can read imageView.
     */
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.custom_ui_shop_logo_view, this, true)
}
