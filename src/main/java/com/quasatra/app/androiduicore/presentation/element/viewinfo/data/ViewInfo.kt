/*
 * The tree renderView draws: an entry is still loading or holds a merged element with its child
 * content, whose kind picks how the children are drawn.
 */
package com.quasatra.app.androiduicore.presentation.element.viewinfo.data

import com.quasatra.app.androiduicore.ui.element.DCElementUIInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement

sealed interface ViewInfo

data object ViewLoading : ViewInfo

data class MappedViewInfo(val mergedInfo: DCElementUIInfo?, val childView: ChildView) : ViewInfo

/** A child whose view info arrives over time. */
class ViewInfoNode(val flow: StateFlow<ViewInfo>)

sealed interface ChildView

data class ChildList(val children: List<ViewInfo>) : ChildView

/** Children of a component area, by slot name. */
data class ChildMap(val children: Map<String, ViewInfo>) : ChildView

data class ComponentChild(val child: ViewInfoNode) : ChildView

data class SlotChild(val child: ViewInfo) : ChildView

data class TabLayoutSlotChild(
    val sectionType: String?,
    val tabBar: ViewInfoNode?,
    val tabSection: ViewInfoNode?,
) : ChildView

data object NoChild : ChildView

/** The list an element is drawn in and its index there, or none. */
data class DynamicListContent(val list: List<JsonElement>? = null, val elementIndex: Int? = null)
