package com.torlanix.utils

import android.app.Activity
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations

/** Opens screens from an activity. */
object ActivityNavUtils {
    /** Plays a YouTube video, given its id. */
    @JvmStatic
    fun openYoutubeVideo(activity: Activity, videoId: String) {
        NyRouteDestinations.deepLink("youtube", "videoId" to videoId).navigate(activity)
    }

    /** The app's home page. */
    @JvmStatic
    fun navigateToHome(activity: Activity?) {
        NyRouteDestinations.deepLink("home").navigate(activity)
    }
}
