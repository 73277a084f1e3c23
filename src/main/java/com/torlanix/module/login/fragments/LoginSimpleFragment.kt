/*
 * Shows one login button titled with the VIP member title, and routes to the member zone entry
 * through a content redirect. When the activity is created, it sets the title and refreshes the
 * bottom navigation. It also gives the button the phone-login mode, wires the button's click to
 * that redirect, and sends a logged-in user to the same redirect right away. On each resume, a
 * logged-in user makes the host activity finish; otherwise a screen view is reported.
 */
package com.torlanix.module.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torlanix.NyBottomNavigationViewUtils
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.helper.LoginStatusHelper
import com.torlanix.base.router.args.ContentRedirectUtils
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.login.R
import com.torlanix.module.login.modes.view.LoginPhoneLoginAppMode
import com.torlanix.module.login.ui.LoginAppButton
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.routeargs.argsgen.MemberZoneFragmentEntryV3Obj
import com.torlanix.sidebar.helper.MemberHelper

/**
 * 入口流程，注意，當已登入者點擊該頁時，該頁面會自動 [Activity.finish]
 */
open class LoginSimpleFragment : ActionBarFragment() {

    /**
     * Assigned in onCreateView from the inflated layout; onActivityCreated runs later and depends
     * on it already being set.
     */
    lateinit var btnLogin: LoginAppButton

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setActionBarTitle(MemberHelper(context).getVipMemberTitle())
        NyBottomNavigationViewUtils.updateBottomNavigationView(activity)
        btnLogin.setLoginAppMode(LoginPhoneLoginAppMode(context))

        // The same key feeds both the click handler and the immediate navigation of a logged-in
        // user below, so both lead to the member zone entry.
        val redirectKey = MemberZoneFragmentEntryV3Obj.key
        btnLogin.setOnClickListener { view ->
            onLoginButtonClick(redirectKey, this, view)
        }

        if (LoginStatusHelper.isLoggedIn()) {
            ContentRedirectUtils.createContentRedirect(NyRouteDestinations, redirectKey)
                .navigate(activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.login_simple, container, false)
        btnLogin = view.findViewById(R.id.btn_login)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (LoginStatusHelper.isLoggedIn()) {
            activity?.finish()
        } else {
            AnalyticsManager.getInstance().sendScreenView(
                getString(com.torlanix.module.base.R.string.fa_vip_member),
                null,
                null,
            )
        }
    }

    companion object {
        @JvmStatic
        fun onLoginButtonClick(redirectKey: String, fragment: LoginSimpleFragment, view: View) {
            ContentRedirectUtils.createContentRedirect(NyRouteDestinations, redirectKey)
                .navigate(fragment.activity)
        }
    }
}
