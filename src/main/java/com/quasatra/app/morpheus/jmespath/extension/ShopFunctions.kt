/*
 * Shop functions: prices, labels and the custom-UI ("customer") shapes of shop data. Prices are
 * shown as "$" and the amount with thousands commas.
 */
package com.quasatra.app.morpheus.jmespath.extension

import io.burt.jmespath.JmesPathType
import io.burt.jmespath.function.ArgumentConstraints
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.util.Locale
import kotlin.math.roundToLong

/** to_number_commas(n): 1234567.5 -> "1,234,567.5". */
class ToNumberCommasFunction : PlainFunction(NUM, f = { commas(it.num(0)) })

/** to_special_price(price): "$1,200". */
class ToSpecialPriceFunction : PlainFunction(NUM, f = { price(it.num(0)) })

/** to_special_suggest_price(suggestPrice, price): "$1,500" when above price, else null (nothing to strike through). */
class ToSpecialSuggestPriceFunction : PlainFunction(NUM, NUM, f = { if (it.num(0) > it.num(1)) price(it.num(0)) else null })

/** to_special_price_label(price, suggestPrice): the discount as "-20%" when price is below suggestPrice, else null. */
class ToSpecialPriceLabelFunction : PlainFunction(NUM, NUM, f = {
    val (p, s) = it.num(0) to it.num(1)
    if (p < s && s > 0) "-${((s - p) / s * 100).roundToLong()}%" else null
})

/** to_product_soldout_label(sellableQty): "Sold out" when 0 or less, else null. */
class ToProductSoldoutLabelFunction : PlainFunction(NUM, f = { if (it.num(0) <= 0) "Sold out" else null })

/** to_customer_product_badge(flags): the keys whose value is truthy, {"new": true, "hot": false} -> ["new"]. */
class ToCustomerProductBadgeFunction : PlainFunction(OBJ, f = { args -> args.obj(0).filterValues { it.truthy() }.keys.toList() })

/** to_customer_shopping_cart_price(items): the sum of price * qty (qty 1 when absent). */
class ToCustomerShoppingCartPriceFunction : PlainFunction(OBJECTS, f = { args ->
    args.arr(0).sumOf { val m = it as Map<*, *>; (m["price"] as? Number ?: 0).toDouble() * (m["qty"] as? Number ?: 1).toDouble() }
})

/** to_customer_category(tree): the category tree (nested under "children") as one list, each without children and with its depth as "level" (0 at the top). */
class ToCustomerCategoryFunction : PlainFunction(OBJECTS, f = { flatTree(it.arr(0), 0) })

/** to_customer_child_list(tree, id): the children of the node whose "id" equals id, searched depth first; [] when absent. */
class ToCustomerChildListFunction : PlainFunction(OBJECTS, ANY, f = { findNode(it.arr(0), it[1])?.get("children") ?: emptyList<Any>() })

/** to_customer_activity(activities): those running now: "startTime" passed (or absent) and "endTime" ahead (or absent). */
class ToCustomerActivityFunction : PlainFunction(OBJECTS, f = { args ->
    val now = Instant.now()
    args.arr(0).filter {
        val m = it as Map<*, *>
        m["startTime"]?.let { t -> !time(t).toInstant().isAfter(now) } != false &&
            m["endTime"]?.let { t -> time(t).toInstant().isAfter(now) } != false
    }
})

/** to_customer_nav_menu(items, selectedIndex): the items, each with "selected" true only at selectedIndex. */
class ToCustomerNavMenuFunction : PlainFunction(OBJECTS, NUM, f = { args ->
    args.arr(0).mapIndexed { i, item -> (item as Map<*, *>) + ("selected" to (i.toLong() == args.long(1))) }
})

/** to_customer_staff_board_conditions(conditions): the non-null conditions as a URL query, "a=1&b=x%20y". */
class ToCustomerStaffBoardConditionsFunction : PlainFunction(OBJ, f = { args ->
    args.obj(0).filterValues { it != null }.entries.joinToString("&") { (k, v) ->
        enc(k) + "=" + enc(v.text())
    }
})

/** to_toolbox_icon(items, type): the "icon" of the first item whose "type" equals type, else null. */
class ToToolboxIconFunction : PlainFunction(OBJECTS, STR, f = { args ->
    args.arr(0).map { it as Map<*, *> }.firstOrNull { it["type"] == args[1] }?.get("icon")
})

/** to_merchant_id_mapping(mapping, merchantId): the value mapping holds under the merchant id, else null. */
class ToMerchantIdMappingFunction : PlainFunction(OBJ, NUM_OR_STR, f = { it.obj(0)[it[1].text()] })

private val OBJECTS = ArgumentConstraints.arrayOf(ArgumentConstraints.typeOf(JmesPathType.OBJECT))

private fun commas(n: Double) = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(n)

private fun price(n: Double) = "$" + commas(n)

private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

private fun flatTree(items: List<Any?>, level: Long): List<Any?> = items.flatMap {
    val m = it as Map<*, *>
    listOf(m - "children" + ("level" to level)) + flatTree(m["children"] as? List<Any?> ?: emptyList(), level + 1)
}

private fun findNode(items: List<Any?>, id: Any?): Map<*, *>? = items.firstNotNullOfOrNull {
    val m = it as? Map<*, *>
    if (m?.get("id") == id) m else findNode(m?.get("children") as? List<Any?> ?: emptyList(), id)
}
