/*
 * Tests DataMappingParser against one fixed ComponentState. In it, e1 maps the cart data source
 * through a mapping expression, and e2 is a mode provider with light and dark modes. The first
 * test follows one parser's mainFlow through a data write, a list-context update, a local mode
 * switch, a data change that maps to the same result, and a fresh collection. The second checks
 * that e2, whose own mode "dim" is not among its modes, shows its base style even when created
 * with "dark".
 */
package com.quasatra.app.androiduicore

import com.quasatra.app.androiduicore.presentation.element.utils.MergedElementUIRaw
import com.quasatra.app.androiduicore.presentation.element.viewinfo.DataMappingParser
import com.quasatra.app.androiduicore.presentation.element.viewinfo.data.DynamicListContent
import com.quasatra.app.androiduicore.presentation.infra.component.ComponentState
import com.quasatra.app.androiduicore.presentation.infra.component.DCContentNode
import com.quasatra.app.androiduicore.presentation.infra.component.DCElementConfig
import com.quasatra.app.androiduicore.presentation.infra.component.DCStyleModel
import com.quasatra.app.morpheus.QuasaTraApp
import com.quasatra.app.morpheus.ServerType
import com.quasatra.app.morpheus.core.infraservice.CloudServerEnv
import com.quasatra.app.morpheus.model.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric lets the Android-dependent engine code run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DataMappingParserTest {
    /**
     * A new app for each test method, since JUnit creates a new instance of the class for each.
     */
    private val app = QuasaTraApp("", "en", ServerConfig(ServerType.Production, CloudServerEnv.GCP))
    private fun obj(text: String) = Json.parseToJsonElement(text).jsonObject
    /**
     * Both elements get the same content node; style s1 is #000000 and s2 is #FFFFFF.
     */
    private val state = ComponentState(
        data = mapOf(
            "e1" to DCElementConfig(obj("""{"dataSource":"cart","dataMapping":["{text: name, tag: tag}"]}""")),
            "e2" to DCElementConfig(
                obj("""{"mode":"dim","modeProviderDef":{"isModeProvider":true,"modes":{"light":{},"dark":{}}}}""")
            ),
        ),
        content = listOf("e1", "e2").associateWith {
            // In dark mode the modeModifier replaces the style with s2, which the test sees as
            // #FFFFFF.
            DCContentNode(obj("""{"type":"text","style":"s1","modeModifier":{"dark":{"style":["s2"]}}}"""))
        },
        style = mapOf("s1" to DCStyleModel(obj("""{"color":"#000000"}""")), "s2" to DCStyleModel(obj("""{"color":"#FFFFFF"}"""))),
    )

    /**
     * A null mode means no local mode, so the base style s1 applies, as the first assertion
     * checks.
     */
    private fun parser(id: String, mode: String?) = DataMappingParser(id, app.appGlobal, state, DynamicListContent(), mode, null)

    @Test
    fun mergesMappedDataIntoTheElementFlow() = runBlocking {
        // the data is written before the element subscribes: it gets the current value at once
        val store = app.appGlobal.dataStore
        store.set("cart", obj("""{"name":"Tea"}"""))
        val parser = parser("e1", null)
        // An unlimited channel, so sending never suspends and every emission is kept for the test
        // to read in order.
        val got = Channel<MergedElementUIRaw>(Channel.UNLIMITED)
        // Collected on Dispatchers.Default, because runBlocking's own thread is busy waiting in
        // got.receive().
        val job = launch(Dispatchers.Default) { parser.mainFlow.collect { got.send(it) } }
        // A 20-second ceiling, so a missing emission fails the test instead of hanging it.
        suspend fun next() = withTimeout(20000) { got.receive() }

        next().let {
            // The mapping "{text: name, tag: tag}" took name "Tea" from the cart data into text.
            assertEquals("Tea", it.elementInfo?.model?.text)
            assertEquals("#000000", it.style?.color)
        }
        parser.updateDynListContext(DynamicListContent(listOf(obj("""{"tag":"new"}""")), 0))
        // The list item supplies tag while text still comes from the cart, and both merge into one
        // object.
        assertEquals(obj("""{"text":"Tea","tag":"new"}"""), next().mappedData)
        parser.updateLocalMode("dark")
        // Switching to dark applies the modifier's s2, giving #FFFFFF.
        assertEquals("#FFFFFF", next().style?.color)
        // New data that maps to the same result emits nothing.
        store.set("cart", obj("""{"name":"Tea","price":1}"""))
        // price is not in the mapping, so the mapped object is unchanged; null means one second
        // passed with no emission.
        assertNull(withTimeoutOrNull(1000) { got.receive() })
        // Stops the first collector before collecting again.
        job.cancel()
        // collected again, as after a lifecycle restart: the unchanged data still gives the UI
        assertEquals("Tea", withTimeout(20000) { parser.mainFlow.first() }.elementInfo?.model?.text)
    }

    @Test
    fun modeProviderResetsAnUnknownMode() = runBlocking {
        // e2's own mode "dim" is not light or dark; although the parser is given "dark", the
        // colour is s1's #000000, so the dark modifier was not applied.
        assertEquals("#000000", parser("e2", "dark").mainFlow.first().style?.color)
    }
}
