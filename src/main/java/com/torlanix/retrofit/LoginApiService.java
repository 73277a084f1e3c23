/*
 * Declares the Retrofit login endpoints, each a form-encoded POST whose body fields are named by
 * its @Field annotations and whose answer arrives as a Flowable. TorlaNixApiClient builds this
 * service and wraps each call.
 */
package com.torlanix.retrofit;

import com.torlanix.data.model.login.LoginSessionResponse;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The web API's login calls. */
public interface LoginApiService {
    /**
     * TorlaNixApiClient watches this answer and saves the third-party token when the code is
     * LOGIN_SUCCESS.
     */
    @FormUrlEncoded
    @POST("api/login/thirdparty/status")
    Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(@Field("account") String account,
            @Field("password") String password, @Field("registerParam") String registerParam);

    /**
     * Account and password login for one shop.
     */
    @FormUrlEncoded
    @POST("api/login")
    Flowable<LoginSessionResponse> login(@Field("shopId") int shopId, @Field("account") String account,
            @Field("password") String password);

    /**
     * Logs in with a third-party access token; refereeId and analyticsId are sent alongside it.
     */
    @FormUrlEncoded
    @POST("api/login/thirdparty")
    Flowable<LoginSessionResponse> thirdPartyLogin(@Field("shopId") int shopId, @Field("accessToken") String accessToken,
            @Field("refereeId") String refereeId, @Field("analyticsId") String analyticsId);
}
