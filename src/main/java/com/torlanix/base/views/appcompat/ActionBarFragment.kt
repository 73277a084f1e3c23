package com.torlanix.base.views.appcompat

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.torlanix.base.utils.ui.Elevation

/**
 * Base of the app's fragment screens: sets the title of its activity's action bar.
 */
open class ActionBarFragment : Fragment() {

    fun setActionBarTitle(title: String?) {
        activity?.title = title
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    fun setActionBarTitle(@StringRes titleResId: Int) {
        setActionBarTitle(getString(titleResId))
    }

    /** The action bar's elevation while this screen shows; applied on each resume. */
    open fun getActionBarElevation(): Elevation = Elevation.DontChange

    override fun onResume() {
        super.onResume()
        val bar = (activity as? AppCompatActivity)?.supportActionBar
        getActionBarElevation().dp?.let { bar?.elevation = it * resources.displayMetrics.density }
    }
}
