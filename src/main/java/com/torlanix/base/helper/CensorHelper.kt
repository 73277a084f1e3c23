package com.torlanix.base.helper

import com.torlanix.base.config.NyConfigV2

/** Whether the app runs censored (setting "censored"): outside video links are then not opened. */
class CensorHelper private constructor() {
    fun isCensored(): Boolean = NyConfigV2.get("censored").toBoolean()

    companion object {
        private val instance = CensorHelper()

        @JvmStatic
        fun getInstance(): CensorHelper = instance
    }
}
