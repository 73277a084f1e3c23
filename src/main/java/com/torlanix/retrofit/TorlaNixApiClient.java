package com.torlanix.retrofit;

import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.model.login.LoginSessionResponse;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.module.login.manager.LoginMainManager;
import com.torlanix.module.login.operation.LoginThirdPartyRegisterStatusOperation;

import io.reactivex.Flowable;

/** The app's web API calls, answered on the main thread. */
public final class TorlaNixApiClient {
    private TorlaNixApiClient() {
    }

    /** The third-party member's register status; on a login success its access token is kept to complete the login. */
    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(String account, String password, String registerParam) {
        return TorlaNixWSConfig.onMain(TorlaNixWSConfig.create(LoginApiService.class)
                .getThirdpartyMemberRegisterStatus(account, password, registerParam)
                .doOnNext(code -> {
                    if (LoginThirdPartyRegisterStatusOperation.LOGIN_SUCCESS.equals(code.getReturnCode())) {
                        LoginMainManager.getInstance().saveThirdPartyAccessToken(code.getData().getToken());
                    }
                }));
    }

    public static Flowable<LoginSessionResponse> login(int shopId, String account, String password) {
        return TorlaNixWSConfig.onMain(TorlaNixWSConfig.create(LoginApiService.class).login(shopId, account, password));
    }

    public static Flowable<LoginSessionResponse> thirdPartyLogin(int shopId, String accessToken, String refereeId, String analyticsId) {
        return TorlaNixWSConfig.onMain(TorlaNixWSConfig.create(LoginApiService.class)
                .thirdPartyLogin(shopId, accessToken, refereeId, analyticsId));
    }
}
