/*
 * Value objects decoded from merged element JSON: the mode provider definition and the style.
 */
package com.quasatra.app.morpheus.model.valueobject

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A mode provider offers the modes named by the keys of modes. */
@Serializable
data class ModeProviderDef(val isModeProvider: Boolean = false, val modes: Map<String, JsonElement>? = null)

/** Colours are "#RRGGBB" or "#AARRGGBB" text; fontSize is in sp. */
@Serializable
data class Style(val color: String? = null, val backgroundColor: String? = null, val fontSize: Float? = null)
