/*
 * Typed element infos that renderView draws: a component area, a component, or a leaf element
 * (text, image...) told apart by its type.
 */
package com.quasatra.app.androiduicore.ui.element

import com.quasatra.app.morpheus.model.valueobject.Style
import kotlinx.serialization.Serializable

/** The merged fields an element is drawn from. */
@Serializable
data class DCElementModel(val visible: Boolean = true, val text: String? = null, val url: String? = null)

interface DCElementUIInfo {
    val type: String?
    val style: Style?
    val model: DCElementModel?
}

data class DCElementInfo(
    override val type: String?,
    override val style: Style?,
    override val model: DCElementModel?
) : DCElementUIInfo

data class DCComponentAreaInfo(override val style: Style?, override val model: DCElementModel?) : DCElementUIInfo {
    override val type get() = TYPE

    companion object { const val TYPE = "componentArea" }
}

data class DCComponentInfo(override val style: Style?, override val model: DCElementModel?) : DCElementUIInfo {
    override val type get() = TYPE

    companion object { const val TYPE = "component" }
}
