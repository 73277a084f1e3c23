package com.torlanix.base.helper

import com.torlanix.base.provider.application.ApplicationProvider
import com.torlanix.base.repo.sharedprefs.TorlaNixCookieStore

/**
 * A member is logged in while the cookie store holds an AUTH token.
 */
object LoginStatusHelper {
    @JvmStatic
    fun isLoggedIn(): Boolean =
        TorlaNixCookieStore.getInstance(ApplicationProvider.getInstance().getProviderAppContext()).getAuth().isNotEmpty()
}
