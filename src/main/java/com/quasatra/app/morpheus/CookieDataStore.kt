/*
 * Where the engine keeps its cookies: one file in the app's private storage.
 */
package com.quasatra.app.morpheus

import android.content.Context
import java.io.File

val Context.localCookieDataStorePath: String
    get() = File(filesDir, "quasatra/cookies.json").path
