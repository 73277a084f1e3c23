package com.torlanix.data.model.login

/**
 * Answer of the VIP member hash info: the logged-in member's hash for the shop.
 */
class GetVIPMemberHashInfoResponse(val ReturnCode: String?, val Data: HashInfo?) {
    class HashInfo(val ShopId: Int, val MemberHash: String?)
}
