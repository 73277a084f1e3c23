package com.torlanix.data.model.shoppingcart.v4

/** The channels (banks, wallets) through which the shop takes each pay type. */
class PayTypeChannelListResponse {
    var ReturnCode: String? = null
    var Data: PayTypeChannelListData? = null
}

class PayTypeChannelListData {
    var PayTypeChannelList: List<PayTypeChannel> = emptyList()
}

class PayTypeChannel {
    var PayType: String? = null
    var ChannelName: String? = null
}
