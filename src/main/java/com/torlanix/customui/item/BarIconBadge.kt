/*
 * The badge of a bar icon: its container shows the content text, and hides when there is none.
 */
package com.torlanix.customui.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class BarIconBadge(private val container: View) {
    fun setBadgeContent(content: String?) {
        ((container as? ViewGroup)?.getChildAt(0) as? TextView)?.text = content
        container.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
