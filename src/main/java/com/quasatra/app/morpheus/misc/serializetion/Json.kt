/*
 * The engine's one Json instance: lenient about unknown keys, so content and payloads may carry
 * fields the models do not name.
 */
package com.quasatra.app.morpheus.misc.serializetion

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
    isLenient = true
}
