package com.torlanix.shopapp

import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar and whether it was just shown (true) or dismissed (false).
 */
class SnackbarWrapper(val snackbar: Snackbar, val isShown: Boolean)
