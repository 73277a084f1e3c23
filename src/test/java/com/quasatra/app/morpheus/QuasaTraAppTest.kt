/*
 * Builds one app instance and uses its global mapper and inner event emitter to check two paths.
 * The first is getMappedRuleResult, which runs a list of JMESPath rules over JSON data plus a data
 * store, checked with the native evaluator both off and on. The second is a scaffold item state
 * machine that takes events only from the channel it subscribed to.
 */
package com.quasatra.app.morpheus

import com.quasatra.app.androiduicore.presentation.element.utils.getMappedRuleResult
import com.quasatra.app.morpheus.core.eventbus.DCEvent
import com.quasatra.app.morpheus.core.infraservice.CloudServerEnv
import com.quasatra.app.morpheus.machine.infra.scaffoldItem.ScaffoldItemStateMachine
import com.quasatra.app.morpheus.machine.infra.scaffoldItem.subscribeEventChannel
import com.quasatra.app.morpheus.model.ServerConfig
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuasaTraAppTest {
    /**
     * Created once per test instance; the mapper and emitter below are read from its appGlobal, so
     * they share its settings such as the evaluator switch.
     */
    private val app = QuasaTraApp("shop.test", "en", ServerConfig(ServerType.Production, CloudServerEnv.GCP))
    private val mapper = app.appGlobal.mapper
    private fun parse(text: String) = Json.parseToJsonElement(text)

    @Test
    fun mapsSubscriptionDataThroughRuleLists() = runBlocking {
        // Runs the same case with the native evaluator off and on, so both settings must produce
        // the same merged result.
        for (native in listOf(false, true)) {
            app.setNativeJmespathIsEnable(native)
            // Rule results are merged into one object with later keys winning: the first rule
            // gives text Tea and n 3 from the data store, and the second overrides text, hence
            // {text: Cup, n: 3}.
            val rules = listOf("{text: name, n: \"\$ds\".n}", "{text: 'Cup'}")
            val mapped = getMappedRuleResult("""{"name":"Tea"}""", "e1", mapper, rules, dataStore = parse("""{"n":3}"""))
            assertEquals(parse("""{"text":"Cup","n":3}"""), mapped)
        }
        // Non-object data is wrapped; a non-object rule result comes back as it is.
        val second = getMappedRuleResult("[1,2]", "e1", mapper, listOf("\"\$basicTypeData\"[1]"), dataStore = JsonNull)
        assertEquals(JsonPrimitive(2), second)
        // Without rules the data comes back unmapped; the mapper gives {} for an empty list.
        assertEquals(parse("[1,2]"), getMappedRuleResult("[1,2]", "e1", mapper, emptyList(), dataStore = JsonNull))
        assertEquals(JsonObject(emptyMap()), mapper.queriesToJsonElement(JsonNull, emptyList()))
        // A broken rule ends in JsonNull.
        assertEquals(JsonNull, getMappedRuleResult("{}", "e1", mapper, listOf("a[?"), dataStore = JsonNull))
    }

    @Test
    fun stateMachineHearsOnlyItsChannel() = runBlocking {
        val emitter = app.appGlobal.innerEventEmitter
        val machine = ScaffoldItemStateMachine()
        machine.subscribeEventChannel(emitter, "tab")
        emitter.emit(DCEvent("unheard", JsonPrimitive("x")))
        // State starts as JsonNull and stays so after an event on another channel.
        assertEquals(JsonNull, machine.state.value)
        emitter.emit(DCEvent("tab", JsonPrimitive("open")))
        assertEquals(JsonPrimitive("open"), machine.state.value)
    }
}
