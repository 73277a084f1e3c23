package com.torlanix.base.utils.price

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** A price as the shop shows it: "$", thousands separators and at most two decimals ($1,234.5). */
class PriceFormatHelper private constructor(private val amount: BigDecimal) {
    fun format(): CharSequence = "$" + DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(amount)

    companion object {
        @JvmStatic
        fun parse(amount: BigDecimal) = PriceFormatHelper(amount)
    }
}
