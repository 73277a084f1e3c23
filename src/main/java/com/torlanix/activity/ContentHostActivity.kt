package com.torlanix.activity

import androidx.fragment.app.Fragment

/**
 * The shared content host: shows the fragment its route names (extra FRAGMENT), with the intent's
 * extras as the fragment's arguments.
 */
open class ContentHostActivity : NyBaseContentFragmentActivity() {

    override fun createContentFragment(): Fragment =
        supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
            .apply { arguments = intent.extras }

    companion object {
        const val FRAGMENT = "com.torlanix.route.fragment"
    }
}
