package com.torlanix.base.modulecontract.shoppingcart

/** Told whether the shop asks shoppers to register as members before checking out. */
fun interface OnFetchCheckRegistrationSettingListener {
    fun onFetched(isRegistrationRequired: Boolean)
}
