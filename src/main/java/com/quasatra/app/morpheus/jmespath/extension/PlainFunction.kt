/*
 * Base of the app's JMESPath extension functions. jmespath-core checks the arguments against the
 * constraints and names the function after its class (ToDateFunction -> to_date); the body gets
 * the arguments as plain values (null, Boolean, Number, String, List, Map) and its plain result
 * goes back through the runtime, so the functions work on any jmespath-core runtime.
 */
package com.quasatra.app.morpheus.jmespath.extension

import io.burt.jmespath.Adapter
import io.burt.jmespath.JmesPathType
import io.burt.jmespath.function.ArgumentConstraint
import io.burt.jmespath.function.ArgumentConstraints
import io.burt.jmespath.function.BaseFunction
import io.burt.jmespath.function.FunctionArgument

abstract class PlainFunction : BaseFunction {
    private val f: (List<Any?>) -> Any?

    /** One constraint per argument. */
    constructor(vararg args: ArgumentConstraint, f: (List<Any?>) -> Any?) : super(ArgumentConstraints.listOf(*args)) {
        this.f = f
    }

    /** At least [min] arguments, each meeting [each]. */
    constructor(min: Int, each: ArgumentConstraint, f: (List<Any?>) -> Any?) :
        super(ArgumentConstraints.listOf(min, Int.MAX_VALUE, each)) {
        this.f = f
    }

    override fun <T> callFunction(runtime: Adapter<T>, arguments: List<FunctionArgument<T>>): T =
        runtime.toJson(f(arguments.map { runtime.toPlain(it.value()) }))
}

internal val ANY: ArgumentConstraint = ArgumentConstraints.anyValue()
internal val NUM: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.NUMBER)
internal val STR: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.STRING)
internal val ARR: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.ARRAY)
internal val OBJ: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.OBJECT)
internal val NUM_OR_STR: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.NUMBER, JmesPathType.STRING)
internal val STR_OR_ARR: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.STRING, JmesPathType.ARRAY)
internal val ARR_OR_OBJ: ArgumentConstraint = ArgumentConstraints.typeOf(JmesPathType.ARRAY, JmesPathType.OBJECT)

internal fun List<Any?>.num(i: Int) = (this[i] as Number).toDouble()
internal fun List<Any?>.long(i: Int) = (this[i] as Number).toLong()
internal fun List<Any?>.str(i: Int) = this[i] as String

@Suppress("UNCHECKED_CAST")
internal fun List<Any?>.arr(i: Int) = this[i] as List<Any?>

@Suppress("UNCHECKED_CAST")
internal fun List<Any?>.obj(i: Int) = this[i] as Map<String, Any?>

/** JMESPath truthiness: null, false, "", [] and {} are false. */
internal fun Any?.truthy(): Boolean = when (this) {
    null -> false
    is Boolean -> this
    is String -> isNotEmpty()
    is Collection<*> -> isNotEmpty()
    is Map<*, *> -> isNotEmpty()
    else -> true
}

/** Text of a plain value, whole numbers without ".0". */
internal fun Any?.text(): String = if (this is Double && this % 1.0 == 0.0) toLong().toString() else toString()

private fun <T> Adapter<T>.toPlain(v: T): Any? = when (typeOf(v)) {
    JmesPathType.NUMBER -> toNumber(v)
    JmesPathType.STRING -> toString(v)
    JmesPathType.BOOLEAN -> isTruthy(v)
    JmesPathType.ARRAY -> toList(v).map { toPlain(it) }
    JmesPathType.OBJECT -> getPropertyNames(v).associate { toString(it) to toPlain(getProperty(v, it)) }
    else -> null
}

private fun <T> Adapter<T>.toJson(x: Any?): T = when (x) {
    null -> createNull()
    is Boolean -> createBoolean(x)
    is Int, is Long -> createNumber((x as Number).toLong())
    is Number -> x.toDouble().takeIf { it.isFinite() }?.let { createNumber(it) } ?: createNull()
    is List<*> -> createArray(x.map { toJson(it) })
    is Map<*, *> -> createObject(x.entries.associate { createString("${it.key}") to toJson(it.value) })
    else -> createString(x.toString())
}
