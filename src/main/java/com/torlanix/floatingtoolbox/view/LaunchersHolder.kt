/*
 * The chat bot sheet's three result launchers: file picker, camera permission and camera.
 */
package com.torlanix.floatingtoolbox.view

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

data class LaunchersHolder(
    val fileLauncher: ActivityResultLauncher<Intent>,
    val permissionLauncher: ActivityResultLauncher<String>,
    val takePictureLauncher: ActivityResultLauncher<Uri>,
)
