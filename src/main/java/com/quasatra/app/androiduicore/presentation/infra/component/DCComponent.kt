package com.quasatra.app.androiduicore.presentation.infra.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.quasatra.app.androiduicore.presentation.element.renderer.renderView
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.ChildMap
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.MappedViewInfo

/** Draws a component area: its slot children in a column, in slot order. */
@Composable
fun DCComponent(viewInfo: MappedViewInfo) {
    Column {
        (viewInfo.childView as? ChildMap)?.children?.values?.forEach { renderView(it) }
    }
}
