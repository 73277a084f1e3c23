/*
 * Type tests and conditionals. Conditions follow JMESPath truthiness (null, false, "", [] and {}
 * are false).
 */
package com.quasatra.app.morpheus.jmespath.extension

/** to_boolean(v): "true"/"false" text read as such (any case), 0 false, else JMESPath truthiness. */
class ToBooleanFunction : PlainFunction(ANY, f = {
    when (val v = it[0]) {
        is String -> v.lowercase().toBooleanStrictOrNull() ?: v.truthy()
        is Number -> v.toDouble() != 0.0
        else -> v.truthy()
    }
})

/** if(condition, then, else). */
class IfFunction : PlainFunction(ANY, ANY, ANY, f = { if (it[0].truthy()) it[1] else it[2] })

/** case(value, match1, result1, match2, result2, ..., default?): result of the first match equal to value, else default or null. */
class CaseFunction : PlainFunction(1, ANY, f = { args ->
    val pairs = args.drop(1).chunked(2)
    val hit = pairs.firstOrNull { it.size == 2 && it[0] == args[0] }
    if (hit != null) hit[1] else pairs.lastOrNull()?.singleOrNull()
})

class IsNumberFunction : PlainFunction(ANY, f = { it[0] is Number })

class IsStringFunction : PlainFunction(ANY, f = { it[0] is String })

class IsBooleanFunction : PlainFunction(ANY, f = { it[0] is Boolean })

class IsArrayFunction : PlainFunction(ANY, f = { it[0] is List<*> })

class IsObjectFunction : PlainFunction(ANY, f = { it[0] is Map<*, *> })

class IsNullFunction : PlainFunction(ANY, f = { it[0] == null })
