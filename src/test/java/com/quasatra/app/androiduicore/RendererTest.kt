/*
 * Checks, under Robolectric with a Compose test rule, two parts of the UI core. The first is
 * renderView drawing a MappedViewInfo tree whose children can be loading placeholders or a
 * component bound to a flow. The second is the anchor container, which scrolls its vertical scroll
 * state to a tagged anchor. The first test changes the flow's value after the first composition
 * and expects the new subtree to appear. The second test captures the container's composition
 * locals from inside its content and drives the jump from a coroutine scope remembered in the same
 * composition.
 */
package com.quasatra.app.androiduicore

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.quasatra.app.androiduicore.presentation.element.renderer.renderView
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildList
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildMap
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ComponentChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.MappedViewInfo
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.NoChild
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ViewInfo
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ViewInfoNode
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ViewLoading
import com.quasatra.app.androiduicore.presentation.hoc.href.DCAnchorContainer
import com.quasatra.app.androiduicore.presentation.hoc.href.LocalAnchorListener
import com.quasatra.app.androiduicore.presentation.hoc.href.LocalScrollStateContext
import com.quasatra.app.androiduicore.presentation.hoc.href.dcAnchor
import com.quasatra.app.androiduicore.ui.element.DCComponentAreaInfo
import com.quasatra.app.androiduicore.ui.element.DCComponentInfo
import com.quasatra.app.androiduicore.ui.element.DCElementInfo
import com.quasatra.app.androiduicore.ui.element.DCElementModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RendererTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Builds a leaf: a text element whose model carries the string, with NoChild so renderView has
     * nothing to recurse into.
     */
    private fun text(t: String) = MappedViewInfo(DCElementInfo("text", null, DCElementModel(text = t)), NoChild)

    @Test
    fun renderViewDrawsTheTreeAndRedrawsOnFlow() {
        // Starts as ViewLoading so the component child has nothing to draw at first; the later
        // assignment is what the redraw check depends on.
        val component = MutableStateFlow<ViewInfo>(ViewLoading)
        rule.setContent {
            renderView(
                MappedViewInfo(
                    null,
                    ChildList(listOf(text("first"), ViewLoading, text("second"), MappedViewInfo(DCComponentInfo(null, null), ComponentChild(ViewInfoNode(component)))))
                )
            )
        }
        // Only the two text leaves carry the Text semantics property; ViewLoading and the
        // still-loading component add no text node, so the count is 2, not 4.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).assertCountEquals(2)
        // Children of a ChildList are expected to stack in list order, so the first leaf sits
        // above the second.
        assertTrue(rule.onNodeWithText("first").getUnclippedBoundsInRoot().top < rule.onNodeWithText("second").getUnclippedBoundsInRoot().top)
        // Setting the flow to a component area whose ChildMap holds a "main" slot makes the
        // component recompose, and the leaf under that key must then show exactly once.
        component.value = MappedViewInfo(DCComponentAreaInfo(null, null), ChildMap(mapOf("main" to text("inside"))))
        rule.onAllNodesWithText("inside").assertCountEquals(1)
    }

    @Test
    fun anchorJumpScrollsToTheAnchorLessMarginAndContainerOffset() {
        lateinit var jump: suspend (String, Float) -> Unit
        lateinit var scroll: ScrollState
        lateinit var scope: CoroutineScope
        rule.setContent {
            // Turns pixel counts into Dp via the current density, so the heights below are exact
            // pixels and the scroll value can be compared as an integer.
            val px = with(LocalDensity.current) { { n: Int -> Modifier.height(n.toDp()) } }
            scope = rememberCoroutineScope()
            Column {
                Spacer(px(200))
                DCAnchorContainer {
                    // Read inside DCAnchorContainer, where these composition locals are expected
                    // to be provided; the lateinit vars carry them out of the composable.
                    jump = LocalAnchorListener.current
                    scroll = LocalScrollStateContext.current
                    // A 500 px viewport over 4010 px of content, so a target of 900 lies within
                    // the maximum scroll.
                    Column(px(500).verticalScroll(scroll)) {
                        Spacer(px(1000))
                        Box(px(10).dcAnchor("a"))
                        Spacer(px(3000))
                    }
                }
            }
        }
        // jump is a suspend function, so it runs on the scope remembered in the composition;
        // waitForIdle then lets the scroll settle.
        rule.runOnIdle { scope.launch { jump("a", 100f) } }
        rule.waitForIdle()
        // The anchor sits 1200 px from the root and the container 200 px, so its offset inside the
        // scroll content is 1000; taking away the 100 px margin gives 900.
        assertEquals(900, scroll.value)
    }
}
