/*
 * Loads an image from a URL into an ImageView: fetched and decoded on a background thread, set on
 * the main thread. A failed load leaves the view as it was.
 */
package com.torlanix.base.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

class ImageLoader private constructor() {
    fun load(url: String, imageView: ImageView) {
        executor.execute {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: return@execute
                mainHandler.post { imageView.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                Log.w("ImageLoader", "cannot load $url", e)
            }
        }
    }

    companion object {
        private val executor = Executors.newFixedThreadPool(2)
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader()
    }
}
