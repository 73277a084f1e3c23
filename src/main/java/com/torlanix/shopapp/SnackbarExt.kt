package com.torlanix.shopapp

import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * The app's snackbar style: the whole message shows (up to five lines), the action in white.
 */
fun Snackbar.setSnackbarStyle(): Snackbar {
    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines = 5
    return setActionTextColor(android.graphics.Color.WHITE)
}
