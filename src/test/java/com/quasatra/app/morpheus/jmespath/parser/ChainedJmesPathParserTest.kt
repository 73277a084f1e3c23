/*
 * Checks ChainedJmesPathParser, which tries its parsers in list order. A result from any parser
 * ends the chain, and each failure is sent to the reporter held in ReporterStore. When all parsers
 * fail, the last exception is rethrown. Each test sets a reporter that collects reports into a
 * list, and the reporter is cleared afterwards so later tests see none.
 */
package com.quasatra.app.morpheus.jmespath.parser

import com.quasatra.app.morpheus.report.ReportData
import com.quasatra.app.morpheus.report.Reporter
import com.quasatra.app.morpheus.report.ReporterStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChainedJmesPathParserTest {
    /**
     * Stands in for a parser: it returns the JSON string "js", or throws the exception it was
     * given.
     */
    private class Fake(private val error: Exception? = null) : JmesPathParser {
        override suspend fun initialize() {}
        override suspend fun cleanup() {}
        override suspend fun evaluate(inputJson: String?, rule: String?): String = error?.let { throw it } ?: "\"js\""
    }

    private val reports = mutableListOf<ReportData>()

    @After
    fun reset() {
        ReporterStore.reporter = null
    }

    @Test
    fun fallsBackToTheNextParserAndReportsEachFailure() = runBlocking {
        ReporterStore.reporter = Reporter(reports::add)
        val chain = ChainedJmesPathParser(listOf(NativeJmesPathParser(), Fake()))
        assertEquals("1", chain.evaluate("""{"a":1}""", "a"))
        // The native parser does not know js_only, so it fails, one report is made with the rule
        // attached, and the Fake's answer is returned.
        assertEquals("\"js\"", chain.evaluate("""{"a":1}""", "js_only(a)"))
        assertEquals(1, reports.size)
        assertEquals("Jmespath parser NativeJmesPathParser evaluate error", reports[0].message)
        assertEquals("js_only(a)", reports[0].datas.map["rule"])
    }

    @Test
    fun rethrowsTheLastFailureWhenAllFail() = runBlocking {
        ReporterStore.reporter = Reporter(reports::add)
        val last = IllegalArgumentException("second")
        val thrown = assertThrows(IllegalArgumentException::class.java) {
            runBlocking { ChainedJmesPathParser(listOf(Fake(RuntimeException("first")), Fake(last))).evaluate("{}", "a") }
        }
        // The very object thrown by the last parser is rethrown, not a wrapper.
        assertSame(last, thrown)
        assertEquals(listOf("first", "second"), reports.map { it.datas.map["error"] })
        // With no parsers there is nothing to try, and an IllegalStateException is expected
        // instead.
        assertThrows(IllegalStateException::class.java) { runBlocking { ChainedJmesPathParser(listOf()).evaluate("{}", "a") } }
        // Ends the runBlocking body in Unit, so the test method returns Unit rather than the
        // caught exception, as JUnit requires.
        Unit
    }
}
