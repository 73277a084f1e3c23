package com.torlanix.activity

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * An activity whose content is the one fragment that createContentFragment gives.
 */
abstract class NyBaseContentFragmentActivity : NyActionBarActivity() {

    abstract fun createContentFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, createContentFragment()).commitNow()
        }
    }
}
