package com.torlanix.base.debug

import com.torlanix.base.config.NyConfigV2

/**
 * The hidden developer switch: open when the app's settings turn on "sesame_door", so debug aids run in a
 * release build.
 */
object SesameDoor {
    @JvmStatic
    fun isOpen(): Boolean = NyConfigV2.get("sesame_door").toBoolean()
}
