/*
 * Fetches VIP member hash info for the configured shop and returns the response body, which may be
 * null.
 */
package com.torlanix.module.login.helpers

import com.torlanix.base.api.WebApiClient
import com.torlanix.base.config.NyConfigV2
import com.torlanix.data.model.login.GetVIPMemberHashInfoResponse

class VIPMemberHashInfoRepo {

    suspend fun getVIPMemberHashInfo(): GetVIPMemberHashInfoResponse? {
        return WebApiClient.getVIPMemberHashInfo(NyConfigV2.getShopId()).body()
    }
}
