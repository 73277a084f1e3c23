/*
 * Shows a chat page in a WebView inside a Compose modal bottom sheet, and lets the page's file
 * inputs upload either a new camera photo or a picked file. When the page asks for a file, the
 * chrome client stores the page's callback in uploadMessage and shows a choice dialog. From there
 * the file choice goes to the picker launcher, and the camera choice goes through the permission
 * check to a MediaStore URI and the TakePicture launcher. Every outcome (success, cancel, denial,
 * error or disposal) answers the stored callback and clears it, so the next request can proceed. A
 * vendor strategy chosen from config prepares the WebView, syncs cookies and builds the URL loaded
 * after the first composition.
 */
package com.torlanix.floatingtoolbox.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.torlanix.R
import com.torlanix.base.compose.topInsetPadding
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.utils.ui.UiUtils
import com.torlanix.floatingtoolbox.chatbot.ChatBotVendorFactory
import com.torlanix.floatingtoolbox.chatbot.ChatBotVendorStrategy
import com.torlanix.web.WebViewCookieProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns false both when the user denied the camera and when it was never requested.
 */
fun hasCameraPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Picks one of three routes to the camera. If granted, it launches directly. If a rationale is
 * expected, it shows the settings dialog and answers the callback with null. Otherwise it requests
 * the permission and leaves the callback pending for the permission launcher's result handler. The
 * context must be an Activity, because it is cast for the rationale check.
 */
fun openCameraWithPermission(
    context: Context,
    cameraPermissionLauncher: ActivityResultLauncher<String>?,
    scope: CoroutineScope,
    cameraLauncher: ActivityResultLauncher<Uri>?,
    uploadMessage: ValueCallback<Array<Uri>>?,
    onUriCreated: (Uri) -> Unit
) {
    if (hasCameraPermission(context)) {
        try {
            prepareAndLaunchCamera(context, scope, onUriCreated, cameraLauncher, uploadMessage)
        } catch (e: Exception) {
            // Any failure while starting the camera reaches the page as a cancelled choice, so its
            // input is not left waiting.
            uploadMessage?.onReceiveValue(null)
        }
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
            context as Activity,
            Manifest.permission.CAMERA
        )) {
        showCameraRationaleDialog(context)
        uploadMessage?.onReceiveValue(null)
    } else {
        cameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
    }
}

/**
 * Inserts a new row into the shared external image store and returns its content URI for the
 * camera to write into, or null if the insert yields none. The millisecond timestamp in the
 * display name keeps successive photos distinct.
 */
fun createCameraImageUri(context: Context): Uri? {
    val contentValues = ContentValues().apply {
        put(
            MediaStore.Images.Media.DISPLAY_NAME,
            "camera_photo_${System.currentTimeMillis()}.jpg"
        )
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }

    return context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        contentValues
    )
}

/**
 * The URI is created inside a coroutine on the given scope. If the URI is null or anything throws,
 * the callback is answered with null instead of launching.
 */
fun prepareAndLaunchCamera(
    context: Context,
    scope: CoroutineScope,
    onUriCreated: (Uri) -> Unit,
    cameraLauncher: ActivityResultLauncher<Uri>?,
    uploadMessage: ValueCallback<Array<Uri>>?
) {
    scope.launch {
        try {
            val outputUri = createCameraImageUri(context)
            if (outputUri != null) {
                // The URI must be recorded before the launch, because the TakePicture result only
                // reports success and the handler reads the stored URI.
                onUriCreated(outputUri)
                cameraLauncher?.launch(outputUri)
            } else {
                uploadMessage?.onReceiveValue(null)
            }
        } catch (e: Exception) {
            uploadMessage?.onReceiveValue(null)
        }
    }
}

fun showUploadOptionsDialog(
    context: Context,
    onCameraClick: () -> Unit,
    onFileClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Each label is paired with its option, so the tapped index maps back to an action without
    // matching on label text.
    val options = arrayOf(
        context.getString(R.string.chat_bot_upload_dialog_photo) to UploadOption.CAMERA,
        context.getString(R.string.chat_bot_upload_dialog_file) to UploadOption.FILE
    )

    AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.chat_bot_upload_dialog_title))
        .setItems(options.map { it.first }.toTypedArray()) { dialog, which ->
            when (options[which].second) {
                UploadOption.CAMERA -> onCameraClick()
                UploadOption.FILE -> onFileClick()
            }
            // Picking an item dismisses the dialog without firing the cancel listener, so the
            // chosen action is responsible for answering the page's callback.
            dialog.dismiss()
        }
        .setOnCancelListener {
            // Runs only on back or outside-tap cancellation, so the page gets null instead of a
            // pending chooser.
            onDismiss()
        }
        .show()
}

/**
 * Offers to open this app's details screen in system settings so the camera can be granted by
 * hand. Cancel does nothing. The message includes the app name from config.
 */
fun showCameraRationaleDialog(context: Context) {
    val appName = NyConfigV2.getAppName()
    AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.camera_permission_allow_dialog_title))
        .setMessage(context.getString(R.string.member_zone_request_camera_permission_message, appName))
        .setPositiveButton(context.getString(R.string.camera_permission_allow_dialog_btn)) { _, _ ->
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
            )
        }
        .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
        .show()
}

/**
 * Shows the same title, message and settings action as the rationale dialog, for the case where a
 * request comes back denied with no rationale expected.
 */
fun showCameraPermissionDeniedDialog(context: Context) {
    val appName = NyConfigV2.getAppName()
    AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.camera_permission_allow_dialog_title))
        .setMessage(context.getString(R.string.member_zone_request_camera_permission_message, appName))
        .setPositiveButton(context.getString(R.string.camera_permission_allow_dialog_btn)) { _, _ ->
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
            )
        }
        .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
        .show()
}

/**
 * Holds all upload state and launchers in composition and keeps a single remembered WebView across
 * recompositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBotBottomSheet(
    url: String? = null,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val savedStateRegistryOwner = LocalSavedStateRegistryOwner.current
    // Both are lazy, so the cookie processor and vendor strategy are built only when first read.
    // They are not remembered, so each recomposition makes new lazy holders.
    val cookieProcessor by lazy { WebViewCookieProcessor(context) }
    val vendorStrategy: ChatBotVendorStrategy by lazy {
        ChatBotVendorFactory.create(NyConfigV2.getChatBotConfig().getVendorName())
    }

    // Sheet content takes 85% of the screen height. For example, a 2000 px screen gives 1700 px
    // before pxToDp turns it into the value passed to the height modifier.
    val height = UiUtils.pxToDp(UiUtils.getScreenHeight(context) * 0.85f, context.resources.displayMetrics)

    // A non-null value means a chooser request is in flight. Every path must call onReceiveValue
    // and reset this to null, or later requests are refused.
    var uploadMessage by remember {
        mutableStateOf<ValueCallback<Array<Uri>>?>(null)
    }

    // Holds the MediaStore URI the camera writes to. It is set before TakePicture launches and
    // cleared in its result.
    var cameraImageUri by remember {
        mutableStateOf<Uri?>(null)
    }

    // Handed to the camera helpers, which answer the page themselves on a refusal or failure:
    // answering through it also clears uploadMessage.
    fun clearingUploadMessage() = uploadMessage?.let { callback ->
        ValueCallback<Array<Uri>> { callback.onReceiveValue(it); uploadMessage = null }
    }

    val scope = rememberCoroutineScope()
    // Filled once with the three launchers by the first LaunchedEffect.
    val launchers = remember { mutableStateOf<LaunchersHolder?>(null) }

    // Handles the file picker intent. Only a RESULT_OK result with a data URI is delivered as a
    // one-element array; anything else reaches the page as null.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data
        } else null

        uri?.let {
            uploadMessage?.onReceiveValue(arrayOf(it))
        } ?: uploadMessage?.onReceiveValue(null)

        uploadMessage = null
    }

    val takePictureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success && cameraImageUri != null) {
            uploadMessage?.onReceiveValue(arrayOf(cameraImageUri!!))
        } else {
            uploadMessage?.onReceiveValue(null)
            // The row inserted for the photo stays empty, so it is removed.
            cameraImageUri?.let { context.contentResolver.delete(it, null, null) }
        }

        uploadMessage = null
        cameraImageUri = null
    }

    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // After a grant, launching follows the same path as an already-granted camera,
            // recording the URI before TakePicture.
            try {
                prepareAndLaunchCamera(
                    context = context,
                    scope = scope,
                    onUriCreated = { cameraImageUri = it },
                    cameraLauncher = takePictureLauncher,
                    uploadMessage = clearingUploadMessage()
                )
            } catch (e: Exception) {
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        } else {
            // After a denial, a true rationale means the user can still be asked, while false
            // typically follows a permanent denial. Both branches point to settings, and both
            // answer the page with null.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity,
                    Manifest.permission.CAMERA
                )
            ) {
                showCameraRationaleDialog(context)
            } else {
                showCameraPermissionDeniedDialog(context)
            }
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    LaunchedEffect(Unit) {
        launchers.value = LaunchersHolder(cameraLauncher, permissionLauncher, takePictureLauncher)
    }

    // The WebView is remembered so recomposition does not rebuild it or drop the loaded page. The
    // DisposableEffect destroys it.
    val view = remember {
        WebView(context).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    // URLs containing the vendor's base chat link, built with a null url, are
                    // loaded explicitly here and consumed. Any other URL returns false, so the
                    // WebView continues its default handling.
                    return if (url?.contains(
                            vendorStrategy.getOpenExternalLinkUrl(
                                context,
                                null
                            )
                        ) == true
                    ) {
                        url?.let { view?.loadUrl(it) }
                        true
                    } else {
                        false
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                // Time of the last accepted chooser request, kept per chrome client instance.
                private var lastFileChooserTime = 0L
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // Ignore repeated chooser requests within one second
                    val currentTime = System.currentTimeMillis()
                    // For example, a second request 400 ms after the first is refused with false.
                    if (currentTime - lastFileChooserTime < 1000) {
                        return false
                    }
                    lastFileChooserTime = currentTime

                    // Only one callback may be pending at a time. A new request is refused until
                    // the previous one is answered and cleared.
                    if (uploadMessage != null) return false

                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = filePathCallback

                    // The camera branch receives the uploadMessage value current at click time,
                    // which a refusal or a failed launch answers with null and clears.
                    showUploadOptionsDialog(
                        context,
                        onCameraClick = {
                            openCameraWithPermission(
                                context,
                                cameraPermissionLauncher = permissionLauncher,
                                scope = scope,
                                cameraLauncher = takePictureLauncher,
                                uploadMessage = clearingUploadMessage(),
                                onUriCreated = { cameraImageUri = it }
                            )
                        },
                        onFileClick = {
                            cameraLauncher.launch(fileChooserParams.createIntent())
                        },
                        onDismiss = {
                            uploadMessage?.onReceiveValue(null)
                            uploadMessage = null
                        }
                    )

                    return true
                }
            }

            // JavaScript and DOM storage are on for the chat page, file access is off, and mixed
            // HTTP content inside HTTPS pages is never loaded.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowFileAccess = false
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            isVerticalScrollBarEnabled = true
            isNestedScrollingEnabled = true
            // Disabling overscroll keeps the page's edge glow from competing with the sheet's
            // drag.
            overScrollMode = View.OVER_SCROLL_NEVER

            // Keep the sheet from stealing scroll gestures meant for the page
            setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Returning false lets the WebView still process the touch after the parent has
                // been told not to intercept.
                false
            }
        }
    }

    // One named vendor gets a white drag-handle strip, and every other vendor uses the CMS
    // background color.
    val backgroundColor = when (NyConfigV2.getChatBotConfig().getVendorName()) {
        "91APP" -> Color.White
        else -> Color(CmsColor.getInstance().getBackgroundColor())
    }

    // With skipPartiallyExpanded set, the sheet opens straight to full expansion, and the top
    // inset padding keeps it below the status bar area.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.padding(top = topInsetPadding()),
        dragHandle = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .background(backgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(4.dp)
                        .background(Color(CmsColor.getInstance().getHandleColor()), RoundedCornerShape(2.dp))
                        .align(Alignment.Center)
                )
            }
        },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ) {
        // The factory reuses the remembered WebView sized to match its parent. The update
        // step attaches the lifecycle and saved-state owners on every update pass.
        AndroidView(
            factory = { view.apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) } },
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp),
            update = { webView ->
                webView.setViewTreeLifecycleOwner(lifecycleOwner)
                webView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
            }
        )
    }

    // Runs once after the first composition. The WebView is prepared and cookies are synced before
    // loadUrl, so the first request can carry them.
    LaunchedEffect(Unit) {
        vendorStrategy.prepareWebView(view, context, onDismissRequest)
        vendorStrategy.syncCookies(cookieProcessor)
        view.loadUrl(vendorStrategy.getOpenExternalLinkUrl(context, url))
    }

    // On leaving composition, any pending page callback is answered with null before the WebView
    // is destroyed. The view must not be used after that.
    DisposableEffect(Unit) {
        onDispose {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
            cameraImageUri = null
            view.destroy()
        }
    }
}
