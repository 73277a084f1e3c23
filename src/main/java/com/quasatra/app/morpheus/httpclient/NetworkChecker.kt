/*
 * The network checker the host app installs for the engine's HTTP client; no engine HTTP client
 * runs in this repo, so nothing asks it yet.
 */
package com.quasatra.app.morpheus.httpclient

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class NetworkChecker(context: Context)
