/*
 * A TextInputLayout that adds its own one-line TextInputEditText in init, so a layout gives it no
 * child. The password and getText methods then reach that field through editText, which init has
 * already set by adding it.
 */
package com.torlanix.base.views.custom

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A one-line text field with its hint (android:hint) above it.
 */
class CustomInputTextLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {
    init {
        addView(TextInputEditText(getContext()).apply { inputType = InputType.TYPE_CLASS_TEXT })
    }

    fun setPasswordInputType() {
        editText!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    fun enablePasswordToggle() {
        endIconMode = END_ICON_PASSWORD_TOGGLE
    }

    fun getText(): String = editText!!.text.toString()
}
