/*
 * Keeps the store list's prompts from stacking: which snackbars are showing, by key, and which
 * permission rationales were shown already (once per key while the app runs).
 */
package com.torlanix.o2oshop.newlocation

class SnackbarShowManager private constructor() {
    private val shown = HashSet<String>()
    private val rationales = HashSet<String>()

    fun isShown(key: String) = key in shown

    fun setIsShown(key: String, isShown: Boolean) {
        if (isShown) shown.add(key) else shown.remove(key)
    }

    /** True when the rationale of [key] was shown before; the first call records it. */
    fun isRationaleShown(key: String) = !rationales.add(key)

    companion object {
        val instance = SnackbarShowManager()
    }
}
