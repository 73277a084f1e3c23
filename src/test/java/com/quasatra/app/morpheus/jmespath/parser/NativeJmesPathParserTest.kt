/*
 * Checks NativeJmesPathParser, built on the io.burt JMESPath library plus the app's own functions,
 * by evaluating rules and comparing the JSON text they return. The check helper runs rule/expected
 * pairs against one input. It then expects ArgumentTypeException for each wrong-typed rule. Tests
 * are grouped into math, strings, types, collections, dates and shop formatting.
 */
package com.quasatra.app.morpheus.jmespath.parser

import io.burt.jmespath.function.ArgumentTypeException
import io.burt.jmespath.parser.ParseException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeJmesPathParserTest {
    private val parser = NativeJmesPathParser()

    /**
     * Blocks on the suspend evaluate so plain assertions can be used; the input defaults to an
     * empty object.
     */
    private fun ev(rule: String, input: String? = "{}") = runBlocking { parser.evaluate(input, rule) }

    /** Each rule against its expected JSON text, then rules whose arguments have the wrong type. */
    private fun check(vararg cases: Pair<String, String>, input: String = "{}", wrongTypes: List<String> = listOf()) {
        // The rule itself is the assertion message, so a failure names its case.
        cases.forEach { (rule, out) -> assertEquals(rule, out, ev(rule, input)) }
        wrongTypes.forEach { rule -> assertThrows(rule, ArgumentTypeException::class.java) { ev(rule, input) } }
    }

    @Test
    fun evaluatesRulesWithTheAppsFunctions() {
        assertEquals("2", ev("a.b[1]", """{"a":{"b":[1,2,3]}}"""))
        // A missing field gives the JSON text null rather than an error.
        check("add(`1`, `2`)" to "3", "to_upper('ab')" to "\"AB\"", "is_prime(`7`)" to "true", "a" to "null")
        // add takes two arguments; a call with one fails at parse time with ParseException, before
        // any type check.
        assertThrows(ParseException::class.java) { ev("add(`1`)") }
        assertThrows(Exception::class.java) { ev("a", "not json") }
        // A null input is treated like no data, so the path still evaluates to null.
        assertEquals("null", ev("a", null))
    }

    /**
     * Worked numbers: mod keeps the dividend's sign (-7 mod 3 is -1), division by zero yields null
     * instead of throwing, round takes 2.5 up to 3, lcm with 0 is 0, and a non-integer is not
     * prime.
     */
    @Test
    fun math() = check(
        "subtract(`5`, `7`)" to "-2", "multiply(`1.5`, `2`)" to "3", "divide(`7`, `2`)" to "3.5",
        "divide(`1`, `0`)" to "null", "mod(`-7`, `3`)" to "-1", "pow(`2`, `10`)" to "1024",
        "round(`2.5`)" to "3", "gcd(`12`, `18`)" to "6", "lcm(`4`, `6`)" to "12", "lcm(`0`, `6`)" to "0",
        "is_prime(`9`)" to "false", "is_prime(`2.5`)" to "false", "sign(`-3`)" to "-1", "clamp(`15`, `0`, `10`)" to "10",
        "is_even(`4`)" to "true", "is_odd(`-3`)" to "true", "abs_diff(`3`, `10`)" to "7",
        wrongTypes = listOf("add('1', `2`)")
    )

    /**
     * substring clamps an end past the length (1..99 on six chars gives five), to_split_string
     * trims parts and drops empty ones, to_split_toggle_string removes a present item or appends a
     * missing one, and to_replace_dynamic_variable leaves unknown placeholders as they are.
     */
    @Test
    fun strings() = check(
        "substring('abcdef', `1`, `99`)" to "\"bcdef\"", "trim('  a ')" to "\"a\"", "to_lower('AB')" to "\"ab\"",
        "replace('a-b-c', '-', '+')" to "\"a+b+c\"", "concat('a', 'b', 'c')" to "\"abc\"", "capitalize('shop')" to "\"Shop\"",
        "match('A123', '\\d+')" to "true", "replace_regex('a1b22', '\\d+', '#')" to "\"a#b#\"",
        "split('a,b', ',')" to "[\"a\",\"b\"]", "to_split_string(' a, ,b ', ',')" to "[\"a\",\"b\"]",
        "to_split_toggle_string('a,b', ',', 'a')" to "\"b\"", "to_split_toggle_string('a,b', ',', 'c')" to "\"a,b,c\"",
        "to_index_of('abc', 'c')" to "2", "to_index_of(`[1, 2]`, `3`)" to "-1",
        "to_replace_dynamic_variable('Hi {name}, {x}', {name: 'Ann'})" to "\"Hi Ann, {x}\"",
        wrongTypes = listOf("concat('a', `1`)", "to_index_of(`{}`, 'a')")
    )

    /**
     * The input holds a as an empty string, so if treats it as false; to_boolean reads 'FALSE', 0
     * and an empty array as false but any other string as true; case takes value/result pairs with
     * an optional trailing default and gives null when nothing matches.
     */
    @Test
    fun types() = check(
        "to_boolean('FALSE')" to "false", "to_boolean(`0`)" to "false", "to_boolean('x')" to "true", "to_boolean(`[]`)" to "false",
        "if(a, 'y', 'n')" to "\"n\"", "case(`2`, `1`, 'one', `2`, 'two')" to "\"two\"", "case(`3`, `1`, 'one', 'other')" to "\"other\"",
        "case(`3`, `1`, 'one')" to "null", "is_number(`1`)" to "true", "is_string(`1`)" to "false", "is_boolean(`true`)" to "true",
        "is_array(`[]`)" to "true", "is_object(`{}`)" to "true", "is_null(b)" to "true", input = """{"a":""}"""
    )

    /**
     * deep_merge merges nested objects key by key with the second argument winning,
     * to_flatten_object joins nested keys with a dot, to_remove_falsy_value drops null, empty
     * string, false and empty arrays but keeps 0, and to_find_specify_in_string_arr matches
     * substrings, so 'bored' counts for 'red'.
     */
    @Test
    fun collections() = check(
        "deep_merge(`{\"a\":{\"x\":1,\"y\":1}}`, `{\"a\":{\"y\":2}}`)" to """{"a":{"x":1,"y":2}}""",
        "distinct(`[1, 1, 2]`)" to "[1,2]", "union(`[1, 2]`, `[2, 3]`)" to "[1,2,3]", "intersection(`[1, 2]`, `[2, 3]`)" to "[2]",
        "difference(`[1, 2]`, `[2, 3]`)" to "[1]", "to_entries_map(o)" to """[{"key":"a","value":{"b":1}}]""",
        "to_index_arr(items)" to "[0,1]", "to_merge_arr(`[1]`, `[2]`, `[]`)" to "[1,2]", "to_flatten_object(o)" to """{"a.b":1}""",
        "to_insert_all_object(items, {t: 'x'})" to """[{"t":"x"},{"t":"x"}]""", "to_separate_object(`{\"a\":1,\"b\":2}`)" to """[{"a":1},{"b":2}]""",
        "to_remove_falsy_value(`[0, null, \"\", false, [], 1]`)" to "[0,1]", "to_find_index_arr(`[1, 2, 1]`, `1`)" to "[0,2]",
        "to_find_specify_in_string_arr(`[\"red\", \"bored\", \"blue\"]`, 'red')" to """["red","bored"]""",
        "to_target_list(items, 't', 'b')" to """[{"t":"b"}]""", input = """{"o":{"a":{"b":1}},"items":[{"t":"a"},{"t":"b"}]}""",
        wrongTypes = listOf("to_find_specify_in_string_arr(`[1]`, '1')")
    )

    @Test
    fun dates() {
        // to_date reformats with the given pattern, and timestamp reads a zoned time as epoch
        // milliseconds; a time without a zone round-trips through to_date to the same hour;
        // to_get_is_coming_soon is true for a far-future date and false for epoch 0.
        check(
            "to_date('2024-05-03T08:09:00', 'yyyy/MM/dd HH:mm')" to "\"2024/05/03 08:09\"", "to_chinese_date('2024-05-03')" to "\"2024年5月3日\"",
            "timestamp('2024-05-03T00:00:00Z')" to "1714694400000", "to_date(timestamp('2024-05-03T10:00:00'), 'HH')" to "\"10\"",
            "to_get_is_coming_soon('2999-01-01')" to "true", "to_get_is_coming_soon(`0`)" to "false"
        )
        // now() is taken before the assertion's own clock read, so the difference must lie between
        // -5000 and 0 ms.
        assertEquals(true, ev("now()").toLong() - System.currentTimeMillis() in -5000..0)
        // Text that is not an ISO date is expected to throw rather than give null.
        assertThrows(Exception::class.java) { ev("timestamp('3 May')") }
    }

    /**
     * Prices get thousands commas and a leading dollar sign, and a suggested price shows only when
     * it is above the sale price. The label is the discount as a percent (1200 of 1500 is -20%)
     * and null when the price is not lower. The cart total treats a missing qty as 1 (100*2 + 50 =
     * 250). Category flattening adds a level per nesting depth. Board conditions drop null values
     * and percent-encode spaces.
     */
    @Test
    fun shop() = check(
        "to_number_commas(`1234567.5`)" to "\"1,234,567.5\"", "to_special_price(`1200`)" to "\"$1,200\"",
        "to_special_suggest_price(`1500`, `1200`)" to "\"$1,500\"", "to_special_suggest_price(`1200`, `1200`)" to "null",
        "to_special_price_label(`1200`, `1500`)" to "\"-20%\"", "to_special_price_label(`1500`, `1200`)" to "null",
        "to_product_soldout_label(`0`)" to "\"Sold out\"", "to_product_soldout_label(`3`)" to "null",
        "to_customer_product_badge(`{\"new\":true,\"hot\":false}`)" to """["new"]""",
        "to_customer_shopping_cart_price(`[{\"price\":100,\"qty\":2},{\"price\":50}]`)" to "250",
        "to_customer_category(tree)" to """[{"id":1,"level":0},{"id":2,"level":1}]""",
        "to_customer_child_list(tree, `1`)" to """[{"id":2}]""", "to_customer_child_list(tree, `9`)" to "[]",
        "to_customer_activity(`[{\"id\":1,\"endTime\":\"2000-01-01\"},{\"id\":2,\"startTime\":0}]`)" to """[{"id":2,"startTime":0}]""",
        "to_customer_nav_menu(`[{}, {}]`, `1`)" to """[{"selected":false},{"selected":true}]""",
        "to_customer_staff_board_conditions(`{\"a\":1,\"b\":\"x y\",\"c\":null}`)" to "\"a=1&b=x%20y\"",
        "to_toolbox_icon(`[{\"type\":\"chat\",\"icon\":\"c.png\"}]`, 'chat')" to "\"c.png\"",
        "to_merchant_id_mapping(`{\"12\":\"A\"}`, `12`)" to "\"A\"", input = """{"tree":[{"id":1,"children":[{"id":2}]}]}"""
    )
}
