package com.torlanix.product.secondscreen.viewholder

import android.view.View
import androidx.core.text.HtmlCompat
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductWebViewModel

/** The HTML description as text; a tap opens it in the page's web view. */
class ProductWebViewViewHolder(view: View) : ItemViewHolder<ProductWebViewModel>(view) {
    override fun bind(item: ProductWebViewModel) {
        text.text = HtmlCompat.fromHtml(item.html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
