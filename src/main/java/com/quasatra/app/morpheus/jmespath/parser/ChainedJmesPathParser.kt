/*
 * Evaluates a JMESPath rule by trying parsers in list order and returning the first result that
 * doesn't throw. Each failure is logged and, when a reporter is set, reported with input, rule and
 * error.
 */
package com.quasatra.app.morpheus.jmespath.parser

import com.quasatra.app.morpheus.logger.DCLogger
import com.quasatra.app.morpheus.logger.LogLevel
import com.quasatra.app.morpheus.report.ReportData
import com.quasatra.app.morpheus.report.ReportDataInfo
import com.quasatra.app.morpheus.report.ReporterStore

/**
 * A combinator that attempts to evaluate a JMESPath query using a chain of parsers.
 *
 * This parser tries to evaluate the query using the first parser in the chain. If that fails,
 * it tries the next parser, and so on.
 *
 * @param parsers The list of parsers to try in order.
 */
class ChainedJmesPathParser(private val parsers: List<JmesPathParser>) : JmesPathParser {

    /**
     * Parsers are initialized one after another in list order; if one throws, the exception
     * propagates and the parsers after it are never initialized.
     */
    override suspend fun initialize() {
        parsers.forEach { it.initialize() }
    }

    /**
     * Cleanup uses the same sequential order, so a throwing parser also stops cleanup of the ones
     * after it.
     */
    override suspend fun cleanup() {
        parsers.forEach { it.cleanup() }
    }

    /**
     * Attempts to evaluate the given JMESPath query against the provided JSON data using a chain of parsers.
     *
     * This method tries to evaluate the query using the first parser in the chain. If that fails,
     * it tries the next parser, and so on.
     *
     * @param inputJson The input JSON as a string.
     * @param rule The JMESPath query as a string.
     * @return The result of the first parser that evaluates without throwing. If every parser
     * fails, the last caught exception is rethrown.
     */
    override suspend fun evaluate(inputJson: String?, rule: String?): String? {
        // try other parsers if exception was thrown after output some logs
        var exceptionThrown: Exception? = null
        parsers.forEach { parser ->
            try {
                // forEach is inline, so this return exits evaluate itself; a null result counts as
                // success and later parsers are not tried.
                return parser.evaluate(inputJson, rule)
            } catch (exception: Exception) {
                DCLogger.log(LogLevel.Error) { "[KERNEL] evaluate error: $exception ,with input: $inputJson , with rule: $rule" }
                // Reporting happens once per failing parser, so a query that fails in two parsers
                // produces two reports.
                ReporterStore.reporter?.let {
                    ReportData(
                        message = "Jmespath parser ${parser::class.simpleName} evaluate error",
                        datas = ReportDataInfo(
                            mapOf(
                                "inputJson" to "$inputJson",
                                "rule" to "$rule",
                                "error" to "${exception.message}"
                            )
                        )
                    ).also(it::report)
                }
                // Only the most recent failure is kept; earlier exceptions remain only in the logs
                // and reports.
                exceptionThrown = exception
            }
        }
        // Reached only when every parser threw or the list is empty; an empty list leaves
        // exceptionThrown null and yields the IllegalStateException.
        throw exceptionThrown ?: IllegalStateException(ALL_PARSER_FAILED_MESSAGE)
    }

    companion object {
        private const val ALL_PARSER_FAILED_MESSAGE = "All jmespath parsers failed but no exception was caught"
    }
}
