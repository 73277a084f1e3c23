package com.torlanix.base.modulecontract.shoppingcart

/** Told whether the shopper is a phantom member: a guest given a membership only for checking out. */
fun interface OnFetchCheckIsPhantomMemberListener {
    fun onFetched(isPhantomMember: Boolean)
}
