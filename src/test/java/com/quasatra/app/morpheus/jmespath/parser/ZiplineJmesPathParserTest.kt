/*
 * Checks the JMESPath evaluator that runs a bundled script in QuickJS through Zipline. It covers
 * single evaluations, the pool that lends one Zipline per block to concurrent callers, and that
 * failures hand the worker back. Each parser or pool is initialized with the loaded script before
 * use and cleaned up afterwards.
 */
package com.quasatra.app.morpheus.jmespath.parser

import app.cash.zipline.QuickJsException
import com.quasatra.app.morpheus.JmesPathScript
import com.quasatra.app.morpheus.generateJmesPathScript
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZiplineJmesPathParserTest {
    private val input = "{\"a\":[1,2,{\"b\":\"x\"}]}"

    @Test
    fun evaluatesRulesWithTheLoadedScript() = runBlocking {
        val parser = ZiplineJmesPathParser(JmesPathScript.load())
        parser.initialize()
        assertEquals("\"x\"", parser.evaluate(input, "a[2].b"))
        assertEquals("[1,2]", parser.evaluate(input, "a[:2]"))
        // An out-of-range index yields an empty string here, not the text null.
        assertEquals("", parser.evaluate(input, "a[5].b"))
        parser.cleanup()
    }

    @Test
    fun lendsEachWorkerToOneBlockAtATimeUnderLoadAndCleanupClosesThem() = runBlocking {
        val pool = ZiplinePool().apply { initializeAll(JmesPathScript.load()) }
        val inUse = AtomicInteger()
        val maxInUse = AtomicInteger()
        val seen = ConcurrentHashMap.newKeySet<app.cash.zipline.Zipline>()
        // Four times as many jobs as pool slots on the IO dispatcher, so callers must queue for a
        // free worker.
        val results = (1..ziplinePoolSize * 4).map { i ->
            async(Dispatchers.IO) {
                pool.withZipline { zipline ->
                    maxInUse.accumulateAndGet(inUse.incrementAndGet(), ::maxOf)
                    seen += zipline
                    Thread.sleep(20)
                    zipline.quickJs.evaluate(generateJmesPathScript("{\"n\":$i}", "n")).also { inUse.decrementAndGet() }
                }
            }
        }.awaitAll()
        assertEquals((1..ziplinePoolSize * 4).map { "$it" }, results)
        // A peak of at least 2 shows blocks ran in parallel; at most ziplinePoolSize shows that no
        // worker was lent twice at once.
        assertTrue(maxInUse.get() in 2..ziplinePoolSize)
        pool.cleanup()
        // After cleanup, every worker that was lent is closed and refuses to evaluate.
        seen.forEach { assertThrows(IllegalStateException::class.java) { it.quickJs.evaluate("1") } }
    }

    @Test
    fun badRuleOrInputThrowsAndGivesTheWorkerBack() = runBlocking {
        val parser = ZiplineJmesPathParser(JmesPathScript.load())
        parser.initialize()
        // Failing ziplinePoolSize times in a row would leave no free worker if a failure kept one,
        // so the final evaluation proves each one was returned.
        repeat(ziplinePoolSize) {
            assertThrows(QuickJsException::class.java) { runBlocking { parser.evaluate(input, "a[") } }
            assertThrows(QuickJsException::class.java) { runBlocking { parser.evaluate("{a:", "a") } }
        }
        assertEquals("3", parser.evaluate(input, "length(a)"))
        parser.cleanup()
    }
}
