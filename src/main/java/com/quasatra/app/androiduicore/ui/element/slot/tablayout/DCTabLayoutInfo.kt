/*
 * A tab layout element: the renderer fills in its section type and the tab bar and section
 * content; RenderTabLayoutElement shows the bar above the section.
 */
package com.quasatra.app.androiduicore.ui.element.slot.tablayout

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.quasatra.app.androiduicore.ui.element.DCElementModel
import com.quasatra.app.androiduicore.ui.element.DCElementUIInfo
import com.quasatra.app.morpheus.model.valueobject.Style

data class DCTabLayoutInfo(
    override val style: Style?,
    override val model: DCElementModel?,
    val sectionType: String? = null,
    val tabBar: @Composable () -> Unit = {},
    val tabSection: @Composable () -> Unit = {},
) : DCElementUIInfo {
    override val type get() = TYPE

    companion object { const val TYPE = "tabLayout" }
}

@Composable
fun RenderTabLayoutElement(info: DCTabLayoutInfo) {
    Column {
        info.tabBar()
        info.tabSection()
    }
}
