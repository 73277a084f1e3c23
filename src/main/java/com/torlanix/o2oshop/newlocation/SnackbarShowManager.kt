/*
 * Keeps the store list's prompts from stacking: which snackbars are showing, by key.
 */
package com.torlanix.o2oshop.newlocation

class SnackbarShowManager private constructor() {
    private val shown = HashSet<String>()

    fun isShown(key: String) = key in shown

    fun setIsShown(key: String, isShown: Boolean) {
        if (isShown) shown.add(key) else shown.remove(key)
    }

    /** True while the rationale snackbar of [key] is showing. */
    fun isRationaleShown(key: String) = isShown(key)

    companion object {
        val instance = SnackbarShowManager()
    }
}
