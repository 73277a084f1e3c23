/*
 * Base of the login screens: their context, progress view, subscriptions (cleared on destroy), menu,
 * the sign-in services' managers and the shop's third-party login provider.
 */
package com.torlanix.module.login.fragments

import android.app.ProgressDialog
import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.views.appcompat.ActionBarFragment
import com.torlanix.module.login.manager.LoginManager
import com.torlanix.module.login.manager.SocialLoginManager
import com.torlanix.module.login.models.LoginProvider
import com.torlanix.module.login.sharepreference.LoginPhoneShareprefs
import com.torlanix.module.login.ui.LoginMenuController
import com.torlanix.nineyirouter.NyRoute
import io.reactivex.disposables.Disposable

abstract class AbstractLoginFragment : ActionBarFragment() {
    /**
     * Set in onAttach, and reading it earlier throws. The progress dialog, the phone prefs and the
     * menu controller all need it.
     */
    protected lateinit var hostContext: Context

    @JvmField
    protected val compositeDisposableHelper = CompositeDisposableHelper()
    /**
     * Lazy, so the dialog is built on the first getProgressView call, once onAttach has set
     * hostContext.
     */
    private val progress by lazy { ProgressDialog(hostContext) }
    private val facebookLoginManager = SocialLoginManager("Facebook")
    private val googleLoginManager = SocialLoginManager("Google")
    /**
     * Wraps the same two managers that the Facebook and Google getters hand out.
     */
    private val loginManager = LoginManager(facebookLoginManager, googleLoginManager)
    /**
     * Set only in onCreateOptionsMenu, so getMenuController throws if called before then.
     */
    private lateinit var menu: Menu

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscriptions added through addDisposable when the fragment is destroyed.
        compositeDisposableHelper.clear()
    }

    fun getProgressView(): ProgressDialog = progress

    fun addDisposable(disposable: Disposable) = compositeDisposableHelper.add(disposable)

    /**
     * A new provider is built from the settings' third-party register parameters on each call.
     */
    fun getLoginProvider() = LoginProvider(NyConfigV2.getThirdPartyRegisterParam())

    /** The route by which a login screen moves on. */
    fun buildNavigation(route: NyRoute): NyRoute = route

    fun getAnalyticsTracker(): AnalyticsManager = AnalyticsManager.getInstance()

    fun getFacebookLoginManager() = facebookLoginManager

    fun getGoogleLoginManager() = googleLoginManager

    fun getLoginManager() = loginManager

    /**
     * A new prefs object over hostContext on each call.
     */
    fun getLoginPhoneShareprefs() = LoginPhoneShareprefs(hostContext)

    /**
     * A new controller is built on each call around the menu kept by onCreateOptionsMenu.
     */
    fun getMenuController() = LoginMenuController(menu, hostContext)
}
