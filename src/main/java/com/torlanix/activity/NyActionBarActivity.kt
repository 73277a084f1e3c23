package com.torlanix.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torlanix.quasatra.QuasaTraInitializer

/**
 * Base of the app's activities: an AppCompat activity with the theme's action bar. Each one, as it is
 * created, becomes the activity the content engine's platform events act on.
 */
open class NyActionBarActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QuasaTraInitializer.setActivity(this)
    }
}
