/*
 * Dispatches a ViewInfo to the composable that draws it, chosen by the kind of child content it
 * carries. Loading entries draw nothing. Mapped entries first report their visible flag to the
 * checker from the composition locals, then branch to child-list, component, slot, tab layout or
 * leaf rendering. Component and tab children are read from flows with collectAsState, so the
 * output recomposes whenever those flows emit, and the tab bar and tab section recurse back into
 * renderView.
 */
package com.quasatra.app.androiduicore.presentation.element.renderer

import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.media3.common.util.UnstableApi

import com.quasatra.app.androiduicore.presentation.context.LocalChildVisibleChecker
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildList
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildMap
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ComponentChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.MappedViewInfo
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.NoChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.SlotChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.TabLayoutSlotChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ViewInfo
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ViewLoading
import com.quasatra.app.androiduicore.presentation.infra.component.DCComponent
import com.quasatra.app.androiduicore.ui.element.DCComponentAreaInfo
import com.quasatra.app.androiduicore.ui.element.DCComponentInfo
import com.quasatra.app.androiduicore.ui.element.slot.tablayout.DCTabLayoutInfo
import com.quasatra.app.androiduicore.ui.element.slot.tablayout.RenderTabLayoutElement

@OptIn(UnstableApi::class)
@Composable
fun renderView(viewInfo: ViewInfo) {
    when (viewInfo) {
        is ViewLoading -> {}
        is MappedViewInfo -> {
            // The checker may be null, in which case no visibility is reported; a missing merged
            // info, model or visible value is reported as false.
            val checker = LocalChildVisibleChecker.current
            checker?.isVisible(viewInfo.mergedInfo?.model?.visible ?: false)

            val slotChildrenInfo = viewInfo.childView
            when (slotChildrenInfo) {
                is ChildList -> {
                    renderChildList(viewInfo, slotChildrenInfo)
                }
                is ChildMap -> {
                    // A ChildMap is drawn only when the merged info is a component area; any other
                    // merged info draws nothing.
                    if (viewInfo.mergedInfo is DCComponentAreaInfo) {
                        DCComponent(viewInfo)
                    }
                }
                is ComponentChild -> {
                    if (viewInfo.mergedInfo is DCComponentInfo) {
                        // Collecting the child's flow as state makes this branch recompose on each
                        // emission; while the child is still ViewLoading, nothing is drawn.
                        when (val slotChildInfo = slotChildrenInfo.child.flow.collectAsState().value) {
                            is MappedViewInfo -> {
                                if (slotChildInfo.mergedInfo is DCComponentAreaInfo) {
                                    DCComponent(slotChildInfo)
                                }
                            }
                            is ViewLoading -> {}
                        }
                    }
                }
                is SlotChild -> {
                    renderSlotChild(viewInfo, slotChildrenInfo)
                }
                is TabLayoutSlotChild -> {
                    if (viewInfo.mergedInfo is DCTabLayoutInfo) {
                        // Copies the tab layout info with the slot's section type and two content
                        // lambdas; each lambda collects its own flow and renders through
                        // renderView, and a null flow or value leaves that area empty.
                        RenderTabLayoutElement(
                            (viewInfo.mergedInfo as DCTabLayoutInfo).copy(
                                sectionType = slotChildrenInfo.sectionType,
                                tabBar = {
                                    slotChildrenInfo.tabBar?.flow?.collectAsState()?.value?.let { renderView(it) }
                                },
                                tabSection = {
                                    slotChildrenInfo.tabSection?.flow?.collectAsState()?.value?.let { renderView(it) }
                                }
                            )
                        )
                    }
                }
                // With no children, the element itself is drawn as a leaf.
                NoChild -> {
                    renderLeaf(viewInfo)
                }
            }
        }
    }
}
