package com.torlanix.activity

import androidx.appcompat.app.AppCompatActivity
import com.torlanix.quasatra.QuasaTraInitializer

/**
 * Base of the app's activities: an AppCompat activity with the theme's action bar. Each one, as it
 * comes to the front, becomes the activity the content engine's platform events act on.
 */
open class NyActionBarActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        QuasaTraInitializer.setActivity(this)
    }
}
