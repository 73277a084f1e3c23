/*
 * Lets content inside a scroll container jump to named anchors. Each dcAnchor element reports its
 * size and positions into a keyed state map that DCAnchorContainer holds. Callers invoke
 * LocalAnchorListener with a key and a pixel margin, which animates the shared ScrollState so that
 * anchor lands near the container's top. The container also keeps the last positive scroll offset
 * and reapplies it once the content grows tall enough. Every local throws if it is read outside a
 * DCAnchorContainer.
 */
package com.quasatra.app.androiduicore.presentation.hoc.href

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow

val LocalAnchorHolder: ProvidableCompositionLocal<(AnchorMeta) -> Unit> =
    compositionLocalOf<(AnchorMeta) -> Unit> { error("LocalAnchorHolder error") }
val LocalAnchorListener: ProvidableCompositionLocal<suspend (String, Float) -> Unit> =
    compositionLocalOf<suspend (String, Float) -> Unit> { error("LocalAnchorListener error") }
val LocalAnchorKeyMap: ProvidableCompositionLocal<Map<String, AnchorMeta>> =
    compositionLocalOf<Map<String, AnchorMeta>> { error("LocalAnchorKeyMap error") }
val LocalAnchorContainerOffsetState: ProvidableCompositionLocal<State<Offset>> =
    compositionLocalOf<State<Offset>> { error("LocalAnchorContainerOffsetState error") }

val LocalScrollStateContext: ProvidableCompositionLocal<ScrollState> =
    compositionLocalOf<ScrollState> { error("LocalScrollStateContext error") }

@Composable
fun DCAnchorContainer(
    content: @Composable () -> Unit,
) {
    val anchorKeyMap = remember { mutableStateMapOf<String, AnchorMeta>() }

    val scrollerState = rememberScrollState()
    // A meta with a null targetId is dropped, and a later meta with the same targetId replaces the
    // earlier one.
    val anchorHolder: (AnchorMeta) -> Unit = { meta ->
        meta.targetId?.also { key -> anchorKeyMap[key] = meta }
    }

    // Holds the Box's root position. Anchor jumps subtract its y so that the target lines up with
    // the container's top, not the root's.
    val containerOffsetState = remember { mutableStateOf(Offset.Unspecified) }
    // anchor去定位目标
    val anchorListener: suspend (String, Float) -> Unit = { anchorKey, backPx ->
        anchorKeyMap[anchorKey]?.coordinateInRoot?.second?.also {
            // The delta is the anchor's root y minus the margin minus the container's root y. For
            // example, 1200 - 100 - 200 scrolls by 900 pixels. Root positions already reflect the
            // current scroll, so a relative scroll is used.
            val offsetWithBackPx = it - backPx - containerOffsetState.value.y
            scrollerState.animateScrollBy(offsetWithBackPx)
        }
    }

    CompositionLocalProvider(
        LocalAnchorHolder provides anchorHolder,
        LocalAnchorListener provides anchorListener,
        LocalScrollStateContext provides scrollerState,
        LocalAnchorKeyMap provides anchorKeyMap,
        LocalAnchorContainerOffsetState provides containerOffsetState,
    ) {
        // The Box does not attach scrollerState itself, so content must read
        // LocalScrollStateContext to apply it.
        Box(modifier = Modifier.onGloballyPositioned {
            containerOffsetState.value = it.positionInRoot()
        }) {
            content()
        }
    }

    // -1 means that no offset is cached.
    val cacheScrollState = remember { mutableIntStateOf(-1) }
    SideEffect {
        // Zero is never cached, so a jump back to the top does not overwrite a saved position.
        if (scrollerState.value > 0) {
            cacheScrollState.intValue = scrollerState.value
        }
    }

    // AnchorLink监听的targetId Layout过程延迟填入，添加监听重设效果
    LaunchedEffect(key1 = scrollerState.maxValue) {
        val scrollValueCache = cacheScrollState.intValue
        val scrollMax = scrollerState.maxValue
        // maxValue is Int.MAX_VALUE before the first measure. A cached 800 is restored once
        // maxValue reaches 801 or more. The cache is then cleared so the restore fires only once.
        if (scrollValueCache != -1 && scrollMax != Int.MAX_VALUE && scrollMax > scrollValueCache) {
            scrollerState.scrollTo(scrollValueCache)
            cacheScrollState.intValue = -1
        }
    }
}

@Composable
fun Modifier.dcAnchor(key: String): Modifier {
    // Read during composition, so the registering lambda comes from the nearest enclosing
    // container.
    val anchorHolder = LocalAnchorHolder.current
    return then(Modifier.onGloballyPositioned { layoutCoordinates ->
        val size = layoutCoordinates.size
        val rootLayoutOffset =
            Pair(
                layoutCoordinates.positionInRoot().x,
                layoutCoordinates.positionInRoot().y
            )
        val windowOffset =
            Pair(
                layoutCoordinates.positionInWindow().x,
                layoutCoordinates.positionInWindow().y
            )
        // Sent again on every global position change, so the stored root y follows scrolling and
        // relayout.
        val anchorMeta = AnchorMeta(key, size, rootLayoutOffset, windowOffset)
        anchorHolder(anchorMeta)
    })
}
