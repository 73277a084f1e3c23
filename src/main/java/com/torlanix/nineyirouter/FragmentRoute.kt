package com.torlanix.nineyirouter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A fragment screen shown in container [containerId] of the activity navigated from, in place of the one
 * shown there; withInfo { fragment { tag(..); addToBackStack() } } names it and puts it on the back stack.
 */
class FragmentRoute(private val containerId: Int, private val create: () -> Fragment) {
    private var tag: String? = null
    private var backStack = false

    inner class Info {
        fun fragment(block: Info.() -> Unit) = block()

        fun tag(tag: String) {
            this@FragmentRoute.tag = tag
        }

        fun addToBackStack() {
            backStack = true
        }
    }

    fun withInfo(block: Info.() -> Unit) = apply { Info().block() }

    fun navigate(context: Context?) {
        val transaction = (context as? FragmentActivity)?.supportFragmentManager?.beginTransaction() ?: return
        transaction.replace(containerId, create(), tag)
        if (backStack) transaction.addToBackStack(tag)
        transaction.commit()
    }
}
