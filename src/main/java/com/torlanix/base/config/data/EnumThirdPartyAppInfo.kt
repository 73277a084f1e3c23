package com.torlanix.base.config.data

/** Outside apps that a payment opens; NyConfigV2.getThirdPartyAppInfo gives each one's package and least version. */
enum class EnumThirdPartyAppInfo { GooglePay, LinePay }

class ThirdPartyAppInfo(val packageName: String, val minVersion: Int)
