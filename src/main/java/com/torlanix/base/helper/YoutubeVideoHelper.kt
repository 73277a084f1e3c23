package com.torlanix.base.helper

/** Reads the video id of a YouTube link (youtu.be/ID, watch?v=ID, embed/ID, shorts/ID). */
class YoutubeVideoHelper(private val url: String?) {
    /** The id, or null when the link names none. */
    fun getVideoId(): String? =
        url?.let { Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/)([\\w-]+)").find(it)?.groupValues?.get(1) }
}
