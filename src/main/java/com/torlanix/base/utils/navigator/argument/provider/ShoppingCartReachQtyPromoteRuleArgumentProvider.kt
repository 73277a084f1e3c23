package com.torlanix.base.utils.navigator.argument.provider

import android.os.Bundle
import com.torlanix.data.model.promotion.PromotionDetail

/** The promotion rule screen's arguments, read from its intent's extras (none: empty). */
class ShoppingCartReachQtyPromoteRuleArgumentProvider(private val extras: Bundle?) {
    fun getBundle(): Bundle = (extras ?: Bundle()).apply { classLoader = PromotionDetail::class.java.classLoader }
}
