/*
 * Shows a third-party account and password login form and sends the typed credentials, with the
 * login provider's register parameter, to the third-party member register-status API. onAttach
 * injects the shop id first, then onCreateView inflates the form, wires the fields and registers
 * the click handlers. The returned code picks the outcome: finish the login, open the register
 * route with the returned token, or show a dialog. The request's subscription goes through
 * addDisposable, and success hands compositeDisposableHelper on to AfterLoginHelper.
 */
package com.torlanix.module.login.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.torlanix.analytics.AnalyticsManager;
import com.torlanix.base.config.LoginType;
import com.torlanix.base.config.data.RefereeInfo;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.module.login.LoginMainActivityViewModel;
import com.torlanix.module.login.R;
import com.torlanix.module.login.config.LoginStatus;
import com.torlanix.module.login.dagger.ComponentProvider;
import com.torlanix.module.login.dagger.annotation.ShopIdAnnotation;
import com.torlanix.module.login.helpers.AfterLoginHelper;
import com.torlanix.module.login.operation.LoginThirdPartyRegisterStatusOperation;
import com.torlanix.module.login.ui.LoginScrollView;
import com.torlanix.module.login.utils.LoginDialogUtils;
import com.torlanix.module.login.utils.Utils;
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations;
import com.torlanix.retrofit.TorlaNixApiClient;

import javax.inject.Inject;

public class LoginThirdPartyFragment extends AbstractLoginFragment {

    /**
     * Filled in by the login component in onAttach and read only when the returned code is a login
     * success.
     */
    @ShopIdAnnotation
    @Inject
    public int shopId;
    public Button loginButton;
    public CustomInputTextLayout accountLayout;
    public CustomInputTextLayout passwordLayout;
    public LoginScrollView scrollView;
    /**
     * Read once when the fragment object is created, so every login attempt from this instance
     * sends the same id.
     */
    public String analyticsId = AnalyticsManager.getAnalyticsId();

    @Override
    public void onAttach(Context context) {
        // Injection runs before the superclass attach, so shopId is already set by the time the
        // view and its click handlers exist.
        ComponentProvider.loginComponent.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_shopown_fragment, container, false);

        accountLayout = v.findViewById(R.id.login_ownshop_account);
        passwordLayout = v.findViewById(R.id.login_ownshop_password);
        // Masks the password and adds a toggle to reveal it.
        passwordLayout.setPasswordInputType();
        passwordLayout.enablePasswordToggle();
        loginButton = v.findViewById(R.id.login_ownshop_loginbtn);
        scrollView = v.findViewById(R.id.login_ownshop_scrollview);

        // Scrolling the form hides the keyboard for both input fields
        scrollView.setOnScrollListener(new LoginScrollView.onScrollListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                Utils.hideKeyboard(hostContext, accountLayout);
                Utils.hideKeyboard(hostContext, passwordLayout);
            }
        });

        // Scoped to the host activity, so the login type set here is seen by any other fragment
        // that gets the same ViewModel from this activity.
        final LoginMainActivityViewModel viewModel =
                new ViewModelProvider(requireActivity()).get(LoginMainActivityViewModel.class);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress view stays up until a response reaches onNext, which dismisses it
                // before any branching.
                getProgressView().show();
                // Records the third-party login type on the shared ViewModel before the request
                // goes out.
                viewModel.setLoginType(LoginType.ThirdParty);

                addDisposable(TorlaNixApiClient.getThirdpartyMemberRegisterStatus(accountLayout.getText(), passwordLayout.getText(), getLoginProvider().getRegisterParam()).subscribeWith(new NySubscriber<LoginThirdPartyReturnCode>() {
                    @Override
                    public void onNext(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                        getProgressView().dismiss();
                        // Each check calls equals on the constant rather than on the returned
                        // code. A null or unknown return code therefore matches no branch, and
                        // only the progress dismissal happens.
                        if (LoginThirdPartyRegisterStatusOperation.LOGIN_SUCCESS.equals(loginThirdPartyReturnCode.getReturnCode())) {
                            RefereeInfo refereeInfo = new RefereeInfo(requireContext()).load();
                            new AfterLoginHelper(getActivity(), shopId, compositeDisposableHelper).handleLogin(LoginStatus.ThirdPartyLogin, refereeInfo, analyticsId);
                        } else if (LoginThirdPartyRegisterStatusOperation.NEED_REGISTER.equals(loginThirdPartyReturnCode.getReturnCode())) {

                            // A need-register reply must carry data with a token. The token
                            // travels in the route arguments to the third-party register screen.
                            buildNavigation(NyRouteDestinations.thirdPartyRegisterRoute(loginThirdPartyReturnCode.getData().getToken()))
                                .navigate(requireActivity());
                        } else if (LoginThirdPartyRegisterStatusOperation.PASSWORD_ERROR.equals(loginThirdPartyReturnCode.getReturnCode())) {
                            // The listener does nothing, so pressing the button only closes the
                            // alert and leaves the typed fields for another try.
                            LoginDialogUtils.showAlertDialog(getActivity(), getString(R.string.login_thirdparty_account_password_err), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        } else if (LoginThirdPartyRegisterStatusOperation.SHOW_MESSAGE.equals(loginThirdPartyReturnCode.getReturnCode())) {
                            // Shows the text that came back with the response instead of a local
                            // string resource.
                            LoginDialogUtils.showMessageDialog(getActivity(), loginThirdPartyReturnCode.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    }
                }));
            }
        });

        v.findViewById(R.id.id_login_ownshop_forgetpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty title, the forgot-password text, an OK label from the base
                // module's resources and a no-op listener. The remaining arguments are an empty
                // string and nulls.
                LoginDialogUtils.showDialog(getActivity(), "", getString(R.string.login_thirdparty_forget_password), getString(com.torlanix.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, "", null, null);
            }
        });
        return v;
    }

}
