package com.torlanix.module.shoppingcart.payment

/** Payments that go through an outside SDK. */
enum class PaymentMethod { GooglePay }
