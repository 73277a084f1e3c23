package com.torlanix.base.utils.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.inject.Provider

/**
 * Shows a fragment in a container of an activity in place of the one shown there, on the back stack under
 * its tag, so that Back returns to the screen before.
 */
class FragmentNavigator {
    private var fragment: Fragment? = null
    private var tag: String? = null
    private var containerId = 0

    fun open(fragment: Fragment) = apply { this.fragment = fragment }

    fun setTag(tag: String?) = apply { this.tag = tag }

    fun setFragmentContainerViewId(id: Int) = apply { containerId = id }

    fun update(activity: FragmentActivity?) {
        val shown = fragment ?: return
        activity?.supportFragmentManager?.beginTransaction()?.replace(containerId, shown, tag)?.addToBackStack(tag)?.commit()
    }

    companion object {
        /** A new navigator on each get(). */
        @JvmStatic
        fun getHelper(): Provider<FragmentNavigator> = Provider { FragmentNavigator() }
    }
}
