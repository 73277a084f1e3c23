package com.torlanix.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torlanix.base.helper.FinishHandler
import com.torlanix.base.utils.BackPressedHandler

/**
 * An activity whose content is the one fragment that createContentFragment gives. A content fragment
 * that is a BackPressedHandler is offered the back press first; a FinishHandler is told of finish.
 */
abstract class NyBaseContentFragmentActivity : NyActionBarActivity() {

    abstract fun createContentFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, createContentFragment()).commitNow()
        }
    }

    private val content get() = supportFragmentManager.findFragmentById(android.R.id.content)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if ((content as? BackPressedHandler)?.onBackPressed() != true) super.onBackPressed()
    }

    override fun finish() {
        (content as? FinishHandler)?.onFinish()
        super.finish()
    }
}
