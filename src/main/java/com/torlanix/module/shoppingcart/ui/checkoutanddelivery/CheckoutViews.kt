package com.torlanix.module.shoppingcart.ui.checkoutanddelivery

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.torlanix.base.utils.ui.CmsColor

/** Row views shared by the step's lists and pages. */
internal fun dp(context: Context, value: Int) = (value * context.resources.displayMetrics.density).toInt()

/** A bold section title. */
internal fun sectionTitle(context: Context, textId: Int) = TextView(context).apply {
    setText(textId)
    setTypeface(typeface, Typeface.BOLD)
    setPadding(0, dp(context, 12), 0, dp(context, 4))
}

/** A link under a row, in the shop's colour. */
internal fun link(context: Context, text: CharSequence, onClick: (View) -> Unit) = TextView(context).apply {
    this.text = text
    setTextColor(CmsColor.get().color01)
    setPadding(dp(context, 32), 0, 0, dp(context, 8))
    setOnClickListener(onClick)
}

/** A page of plain text, opaque over the screen under it. */
internal fun textPage(context: Context, text: CharSequence): View = ScrollView(context).apply {
    setBackgroundColor(Color.WHITE)
    isClickable = true
    addView(TextView(context).apply {
        this.text = text
        setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 16))
    })
}
