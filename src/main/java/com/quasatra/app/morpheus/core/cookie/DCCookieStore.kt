/*
 * The engine's cookies, kept as a JSON list in one file. While the file holds none, a read asks
 * the initializer and saves what it gives.
 */
package com.quasatra.app.morpheus.core.cookie

import com.quasatra.app.morpheus.misc.serializetion.json
import com.quasatra.app.morpheus.model.cookie.DCCookie
import java.io.File

class DCCookieStore(private val file: File, private val initializer: () -> List<DCCookie>) {

    @Synchronized
    fun all(): List<DCCookie> {
        val saved = runCatching { json.decodeFromString<List<DCCookie>>(file.readText()) }.getOrNull()
        if (!saved.isNullOrEmpty()) return saved
        return initializer().also {
            if (it.isNotEmpty()) {
                file.parentFile?.mkdirs()
                file.writeText(json.encodeToString(it))
            }
        }
    }
}
