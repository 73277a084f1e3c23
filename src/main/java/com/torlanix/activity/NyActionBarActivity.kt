package com.torlanix.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: an AppCompat activity with the theme's action bar.
 */
open class NyActionBarActivity : AppCompatActivity()
