package com.torlanix.base.helper

/** A content fragment told that its activity is finishing (NyBaseContentFragmentActivity). */
interface FinishHandler {
    fun onFinish()
}
