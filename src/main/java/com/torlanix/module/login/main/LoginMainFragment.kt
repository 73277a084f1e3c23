/*
 * Hosts the main login screen, handing layout and login behavior to a LoginMainView. That view is
 * built in onCreateView from injected values, base-class login managers and a view model shared
 * with the host activity. Successful logins arrive through the view model's LiveData. Third-party
 * logins arrive as a sticky ThirdPartyLoginEvent on EventBus, subscribed only between onStart and
 * onStop (one posted while stopped comes on the next start), and removed once handled.
 * Activity results go to the LINE delegate or to the general login manager, depending on the view
 * model. The soft keyboard is forced hidden while started, and the original mode is restored on
 * pause.
 */
package com.torlanix.module.login.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.linecorp.linesdk.LoginDelegate
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.component.IIdManager
import com.torlanix.base.config.NyConfigV2
import com.torlanix.base.facebook.FbComponent
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.R
import com.torlanix.module.login.dagger.ComponentProvider
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.module.login.sharepreference.LoginPhoneShareprefs
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginMainFragment : AbstractLoginFragment() {

    /**
     * Filled by the injection in onAttach, before onCreateView passes it to LoginMainView.
     */
    @ShopIdAnnotation
    @JvmField
    @Inject
    var shopId: Int = 0

    @Inject
    lateinit var mVersionName: String

    @Inject
    lateinit var mIdManager: IIdManager

    @Inject
    lateinit var mFbComponent: FbComponent

    /**
     * Captured in onStart just before the mode is forced to always-hidden, and written back in
     * onPause.
     */
    private var originalSoftInputMode: Int = 0

    private lateinit var loginMainView: LoginMainView
    lateinit var loginDelegate: LoginDelegate

    /**
     * Scoped to the host activity, so fragments in that activity share one instance; the factory
     * is built on first access.
     */
    private val activityViewModel: LoginMainActivityViewModel by activityViewModels {
        createViewModelFactory(fragment = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu below is not invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The default menu is set up only when the custom login menu is disabled.
        if (!NyConfigV2.isCustomLoginMenuEnabled()) {
            getMenuController().setupMenu()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.login_main_view, container, false)
        loginDelegate = LoginDelegate.Factory.create()
        loginMainView = LoginMainView(
            shopId,
            mVersionName,
            root,
            this,
            getAnalyticsTracker(),
            getFacebookLoginManager(),
            getGoogleLoginManager(),
            getLoginPhoneShareprefs(),
            mIdManager,
            mFbComponent,
            loginDelegate,
            activityViewModel,
        )
        loginMainView.initView()
        // `isLogin == true` treats null as false; after a success is handled, resetLoginSuccess is
        // called on the view model.
        activityViewModel.getLoginSuccess()
            .observe(viewLifecycleOwner) { isLogin ->
                when (isLogin == true) {
                    true -> {
                        loginMainView.onLoginSuccess()
                        activityViewModel.resetLoginSuccess()
                    }
                    else -> {}
                }
            }
        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the LINE SDK only when the view model reports a LINE login; all others go
        // to the base class's login manager.
        if (activityViewModel.isLineLogin()) {
            loginDelegate.onActivityResult(requestCode, resultCode, data)
        } else {
            getLoginManager().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        ComponentProvider.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLoginManager().release()
        loginMainView.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginMainView.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ThirdPartyLoginEvent?) {
        EventBus.getDefault().removeStickyEvent(ThirdPartyLoginEvent::class.java)
        loginMainView.onThirdPartyLogin(event)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().window.setSoftInputMode(this.originalSoftInputMode)
        loginMainView.onPause()
        loginMainView.hideSoftKeyboard()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.getInstance().sendScreenView(
            requireContext().getString(com.torlanix.module.base.R.string.fa_login),
            null,
            null,
        )
    }

    override fun onStart() {
        super.onStart()
        this.originalSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun resetLoginView() {
        this.loginMainView.reset()
    }

    companion object {
        /**
         * Each factory gets new repositories, and the phone shared preferences are given the
         * application context rather than the activity.
         */
        private fun createViewModelFactory(fragment: LoginMainFragment): LoginViewModelFactory {
            val context = fragment.requireContext().applicationContext
            val repo = LoginMainActivityRepo(LoginPhoneShareprefs(context))
            val passwordSettingRepo = PasswordSettingRepository()
            return LoginViewModelFactory(
                repo,
                passwordSettingRepo,
            )
        }
    }
}
