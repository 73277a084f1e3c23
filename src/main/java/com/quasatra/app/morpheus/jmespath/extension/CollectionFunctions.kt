/*
 * Array and object functions. Items compare by value, as JSON.
 */
package com.quasatra.app.morpheus.jmespath.extension

import io.burt.jmespath.function.ArgumentConstraints

/** deep_merge(a, b): b's keys over a's, objects under the same key merged the same way. */
class DeepMergeFunction : PlainFunction(OBJ, OBJ, f = { deepMerge(it.obj(0), it.obj(1)) })

class DistinctFunction : PlainFunction(ARR, f = { it.arr(0).distinct() })

class UnionFunction : PlainFunction(ARR, ARR, f = { (it.arr(0) + it.arr(1)).distinct() })

class IntersectionFunction : PlainFunction(ARR, ARR, f = { args -> args.arr(0).filter { it in args.arr(1) }.distinct() })

/** difference(a, b): the items of a that are not in b. */
class DifferenceFunction : PlainFunction(ARR, ARR, f = { args -> args.arr(0).filter { it !in args.arr(1) } })

/** to_entries_map(obj): [{key, value}, ...] in key order. */
class ToEntriesMapFunction : PlainFunction(OBJ, f = { args -> args.obj(0).map { mapOf("key" to it.key, "value" to it.value) } })

/** to_index_arr(array): its indexes, [0, 1, ...]. */
class ToIndexArrFunction : PlainFunction(ARR, f = { it.arr(0).indices.toList() })

/** to_merge_arr(a, b, ...): the arrays joined in order. */
class ToMergeArrFunction : PlainFunction(1, ARR, f = { args -> args.flatMap { it as List<*> } })

/** to_flatten_object(obj): nested objects flattened into dotted keys ({"a.b": 1}); arrays stay values. */
class ToFlattenObjectFunction : PlainFunction(OBJ, f = { flatten(it.obj(0), "") })

/** to_insert_all_object(array, obj): obj's keys added to (and overriding in) every object item. */
class ToInsertAllObjectFunction : PlainFunction(ARR, OBJ, f = { args ->
    args.arr(0).map { item -> (item as? Map<*, *>)?.plus(args.obj(1)) ?: item }
})

/** to_separate_object(obj): one single-key object per key, [{a: 1}, {b: 2}]. */
class ToSeparateObjectFunction : PlainFunction(OBJ, f = { args -> args.obj(0).map { mapOf(it.key to it.value) } })

/** to_remove_falsy_value(array or object): without its falsy items (null, false, "", [], {}). */
class ToRemoveFalsyValueFunction : PlainFunction(ARR_OR_OBJ, f = { args ->
    when (val v = args[0]) {
        is List<*> -> v.filter { it.truthy() }
        else -> args.obj(0).filterValues { it.truthy() }
    }
})

/** to_find_index_arr(array, value): every index whose item equals value. */
class ToFindIndexArrFunction : PlainFunction(ARR, ANY, f = { args -> args.arr(0).indices.filter { args.arr(0)[it] == args[1] } })

/** to_find_specify_in_string_arr(strings, text): the strings that contain text. */
class ToFindSpecifyInStringArrFunction : PlainFunction(ArgumentConstraints.arrayOf(STR), STR, f = { args ->
    args.arr(0).filter { (it as String).contains(args.str(1)) }
})

/** to_target_list(array, key, value): the object items whose key equals value. */
class ToTargetListFunction : PlainFunction(ARR, STR, ANY, f = { args ->
    args.arr(0).filter { (it as? Map<*, *>)?.get(args.str(1)) == args[2] }
})

private fun deepMerge(a: Map<String, Any?>, b: Map<String, Any?>): Map<String, Any?> = a + b.mapValues { (k, v) ->
    val old = a[k]
    @Suppress("UNCHECKED_CAST")
    if (old is Map<*, *> && v is Map<*, *>) deepMerge(old as Map<String, Any?>, v as Map<String, Any?>) else v
}

private fun flatten(o: Map<*, *>, prefix: String): Map<String, Any?> = o.entries.fold(mapOf()) { acc, (k, v) ->
    acc + if (v is Map<*, *> && v.isNotEmpty()) flatten(v, "$prefix$k.") else mapOf("$prefix$k" to v)
}
