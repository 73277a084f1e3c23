package com.torlanix.module.shoppingcart.payment

/**
 * The app's Alipay payment service, handed to AliPayH5Callback with the pay URL it serves.
 */
class AliPayService
