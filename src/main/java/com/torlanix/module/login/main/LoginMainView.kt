/*
 * The main login screen's view and login: the member logs in with the shop account (last account offered
 * again); a success is told to the view model, a refusal shows the server's message. The sign-in services'
 * buttons go to their managers (stand-ins answering "not available"); the LINE button marks a LINE login.
 */
package com.torlanix.module.login.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.linecorp.linesdk.LoginDelegate
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.component.IIdManager
import com.torlanix.base.config.LoginType
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.facebook.FbComponent
import com.torlanix.base.retrofit.CompositeDisposableHelper
import com.torlanix.base.retrofit.NySubscriber
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.data.model.login.LoginSessionResponse
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.R
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.manager.SocialLoginManager
import com.torlanix.module.login.models.ThirdPartyLoginEvent
import com.torlanix.module.login.sharepreference.LoginPhoneShareprefs
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.module.login.utils.Utils

/**
 * The layout under root must hold the account and password fields and the buttons looked up here;
 * the fragment supplies the activity for dialogs and the progress view shown during a login.
 */
class LoginMainView(
    private val shopId: Int,
    private val versionName: String,
    private val root: View,
    private val fragment: LoginMainFragment,
    private val analyticsTracker: AnalyticsManager,
    private val facebookLoginManager: SocialLoginManager,
    private val googleLoginManager: SocialLoginManager,
    private val loginPhoneShareprefs: LoginPhoneShareprefs,
    idManager: IIdManager,
    fbComponent: FbComponent,
    loginDelegate: LoginDelegate,
    private val viewModel: LoginMainActivityViewModel,
) {
    private val account: CustomInputTextLayout = root.findViewById(R.id.login_main_account)
    private val password: CustomInputTextLayout = root.findViewById(R.id.login_main_password)
    /**
     * Holds every subscription this view starts, including the third-party one handed to
     * AfterLoginHelper, until onDestroyView clears them.
     */
    private val disposables = CompositeDisposableHelper()

    /**
     * Needs one call after construction before the buttons work. The account field starts with the
     * last saved account, or stays empty when none was saved.
     */
    fun initView() {
        password.setPasswordInputType()
        password.enablePasswordToggle()
        account.editText!!.setText(loginPhoneShareprefs.getAccount())
        root.findViewById<TextView>(R.id.login_main_version).text = root.context.getString(R.string.login_version, versionName)
        root.findViewById<View>(R.id.login_main_loginbtn).setOnClickListener { login() }
        root.findViewById<View>(R.id.login_main_facebook).setOnClickListener { facebookLoginManager.login(fragment.activity) }
        root.findViewById<View>(R.id.login_main_google).setOnClickListener { googleLoginManager.login(fragment.activity) }
        // The login type is set on the view model before the LINE manager is asked, and that
        // manager is made fresh on each tap rather than passed in like the other two.
        root.findViewById<View>(R.id.login_main_line).setOnClickListener {
            viewModel.setLoginType(LoginType.Line)
            SocialLoginManager("LINE").login(fragment.activity)
        }
    }

    /**
     * The keyboard is hidden and the progress shown before the call; the typed account and
     * password go to the view model as they are.
     */
    private fun login() {
        hideSoftKeyboard()
        val progress = fragment.getProgressView()
        progress.show()
        disposables.add(viewModel.login(shopId, account.getText(), password.getText())
            .subscribeWith(object : NySubscriber<LoginSessionResponse>() {
                override fun onNext(response: LoginSessionResponse) {
                    progress.dismiss()
                    // Non-null Data means success: analytics gets "Account" and the view model is
                    // told. Otherwise the server's message shows with an OK button.
                    if (response.Data != null) {
                        analyticsTracker.sendLogin("Account")
                        viewModel.setLoginSuccess()
                    } else {
                        LoginDialogUtils.showMessageDialog(fragment.activity, response.Message, null)
                    }
                }

                // NySubscriber's own onError runs first; the progress is then dismissed, so a
                // failed call also clears it.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    progress.dismiss()
                }
            }))
    }

    /** Ends the login: its activity closes with RESULT_OK. */
    fun onLoginSuccess() {
        fragment.activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Makes a new helper for each event, sharing this view's disposables; the referee info is
     * loaded from the view's context for each login.
     */
    fun onThirdPartyLogin(event: ThirdPartyLoginEvent?) {
        AfterLoginHelper(fragment.activity, shopId, disposables)
            .handleLogin(LoginStatus.ThirdPartyLogin, RefereeInfo(root.context).load(), AnalyticsManager.getAnalyticsId())
    }

    fun onPause() = root.clearFocus()

    fun hideSoftKeyboard() = Utils.hideKeyboard(root.context, root)

    /**
     * Dismisses the fragment's progress view so it does not outlast the screen when the screen
     * ends during a login.
     */
    fun onDestroy() = fragment.getProgressView().dismiss()

    /** Answers still on their way no longer reach the view. */
    fun onDestroyView() = disposables.clear()

    /**
     * Empties only the password and keeps the typed account.
     */
    fun reset() = password.editText!!.setText("")
}
