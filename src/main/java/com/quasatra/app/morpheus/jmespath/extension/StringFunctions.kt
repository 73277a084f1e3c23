/*
 * Text functions. Regular expressions are Java's; separators and search texts are literal.
 */
package com.quasatra.app.morpheus.jmespath.extension

/** substring(s, start, end): characters from start up to end (exclusive), both kept within s. */
class SubstringFunction : PlainFunction(STR, NUM, NUM, f = {
    val s = it.str(0)
    val start = it.long(1).toInt().coerceIn(0, s.length)
    s.substring(start, it.long(2).toInt().coerceIn(start, s.length))
})

class ToLowerFunction : PlainFunction(STR, f = { it.str(0).lowercase() })

class ToUpperFunction : PlainFunction(STR, f = { it.str(0).uppercase() })

class TrimFunction : PlainFunction(STR, f = { it.str(0).trim() })

/** replace(s, old, new): every occurrence of old replaced. */
class ReplaceFunction : PlainFunction(STR, STR, STR, f = { it.str(0).replace(it.str(1), it.str(2)) })

class ConcatFunction : PlainFunction(1, STR, f = { it.joinToString("") })

/** capitalize(s): first character upper-cased, the rest kept. */
class CapitalizeFunction : PlainFunction(STR, f = { it.str(0).replaceFirstChar(Char::uppercaseChar) })

/** match(s, regex): true when the pattern is found anywhere in s. */
class MatchFunction : PlainFunction(STR, STR, f = { Regex(it.str(1)).containsMatchIn(it.str(0)) })

/** replace_regex(s, regex, replacement): every match replaced; $1 names a group. */
class ReplaceRegexFunction : PlainFunction(STR, STR, STR, f = { Regex(it.str(1)).replace(it.str(0), it.str(2)) })

/** split(s, separator): the parts; an empty separator splits into characters. */
class SplitFunction : PlainFunction(STR, STR, f = {
    if (it.str(1).isEmpty()) it.str(0).map(Char::toString) else it.str(0).split(it.str(1))
})

/** to_split_string(s, separator): the parts trimmed, blank ones left out. */
class ToSplitStringFunction : PlainFunction(STR, STR, f = { splitList(it.str(0), it.str(1)) })

/** to_split_toggle_string(s, separator, item): item removed from the list s when there, else appended. */
class ToSplitToggleStringFunction : PlainFunction(STR, STR, STR, f = {
    val parts = splitList(it.str(0), it.str(1))
    val item = it.str(2)
    (if (item in parts) parts - item else parts + item).joinToString(it.str(1))
})

/** to_index_of(subject, value): first index of value in a string or an array, -1 when absent. */
class ToIndexOfFunction : PlainFunction(STR_OR_ARR, ANY, f = {
    when (val subject = it[0]) {
        is String -> subject.indexOf(it[1].text())
        else -> it.arr(0).indexOf(it[1])
    }
})

/** to_replace_dynamic_variable(template, values): each {key} replaced by values.key; unknown keys stay. */
class ToReplaceDynamicVariableFunction : PlainFunction(STR, OBJ, f = { args ->
    Regex("\\{(\\w+)\\}").replace(args.str(0)) { m -> args.obj(1)[m.groupValues[1]]?.text() ?: m.value }
})

private fun splitList(s: String, separator: String) = s.split(separator).map(String::trim).filter(String::isNotEmpty)
