package com.torlanix.data.model.shoppingcart.v4

/** The pay types that checkout treats apart, by the name the cart API and the app's statistics give them. */
enum class StatisticsTypeDef(val value: String) {
    CashOnDelivery("CashOnDelivery"),
    CustomOfflinePayment("CustomOfflinePayment"),
    GooglePay("GooglePay"),
    LinePay("LinePay");

    companion object {
        @JvmStatic
        fun from(value: String?): StatisticsTypeDef? = entries.firstOrNull { it.value == value }
    }
}
