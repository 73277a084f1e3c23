/*
 * A TextView drawing its text with the app's icon font (res/font/icon_font), so a glyph string
 * shows as an icon.
 */
package com.torlanix.base.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.torlanix.R

class IconTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        typeface = ResourcesCompat.getFont(context, R.font.icon_font)
    }
}
