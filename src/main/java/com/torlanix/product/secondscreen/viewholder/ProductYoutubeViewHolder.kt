package com.torlanix.product.secondscreen.viewholder

import android.view.View
import com.torlanix.base.views.multiadapter.ItemViewHolder
import com.torlanix.product.secondscreen.model.ProductYoutubeModel

/** The video row: a play label; a tap opens the video. */
class ProductYoutubeViewHolder(view: View) : ItemViewHolder<ProductYoutubeModel>(view) {
    override fun bind(item: ProductYoutubeModel) {}
}
