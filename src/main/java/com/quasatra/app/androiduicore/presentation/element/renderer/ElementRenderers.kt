/*
 * The plain renderers renderView dispatches to: a child list in a column, a slot around its one
 * child, and a leaf element by its type (text shows its text, image its picture once the URL has
 * loaded, a grey placeholder until then or while the network checker says the device is offline).
 */
package com.quasatra.app.androiduicore.presentation.element.renderer

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildList
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.MappedViewInfo
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.SlotChild
import com.quasatra.app.morpheus.core.AppGlobal
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws each child through renderView, top to bottom in list order.
 */
@Composable
fun renderChildList(viewInfo: MappedViewInfo, childList: ChildList) {
    Column { childList.children.forEach { renderView(it) } }
}

/**
 * Wraps the single slot child in a Box so it is laid out on its own.
 */
@Composable
fun renderSlotChild(viewInfo: MappedViewInfo, slotChild: SlotChild) {
    Box { renderView(slotChild.child) }
}

/**
 * Parses a colour string such as "#FF0000"; null or text that parseColor rejects gives
 * Color.Unspecified instead of throwing.
 */
private fun color(text: String?) =
    text?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: Color.Unspecified

@Composable
fun renderLeaf(viewInfo: MappedViewInfo) {
    // Without merged info nothing is drawn.
    val info = viewInfo.mergedInfo ?: return
    val model = info.model
    // Only an explicit false hides the element; a missing model still draws.
    if (model?.visible == false) return
    // This background goes on the text and the loaded image, not on the grey placeholder.
    val background = Modifier.background(color(info.style?.backgroundColor))
    // Types other than text and image draw nothing.
    when (info.type) {
        "text" -> Text(
            model?.text.orEmpty(),
            background,
            color = color(info.style?.color),
            fontSize = info.style?.fontSize?.sp ?: TextUnit.Unspecified
        )
        "image" -> {
            val url = model?.url
            // Keyed by url, so a new URL resets the picture to null and the placeholder shows
            // until it loads.
            var bitmap by remember(url) { mutableStateOf<ImageBitmap?>(null) }
            // Restarts when url changes and cancels the load still running for the old one.
            LaunchedEffect(url) {
                // With no checker installed the device counts as online; only isConnected()
                // returning false skips the fetch.
                bitmap = url?.takeIf { AppGlobal.networkChecker?.isConnected() != false }?.let {
                    withContext(Dispatchers.IO) {
                        // A bad URL, a read error or undecodable data gives null, so the
                        // placeholder stays.
                        runCatching { URL(it).openStream().use(BitmapFactory::decodeStream)?.asImageBitmap() }.getOrNull()
                    }
                }
            }
            // Until a picture is loaded, a 48 dp light-grey box takes its place.
            bitmap?.let { Image(it, null, background) }
                ?: Box(Modifier.size(48.dp).background(Color.LightGray))
        }
    }
}
