/*
 * Base activity that holds the shopping-cart data calls used by cart screens. Cart, member and
 * registration lookups go through the injected dataRepo, while the raw cart fetch and the combined
 * pay and shipping settings fetch call the API clients directly. Every subscription goes into one
 * CompositeDisposableHelper. That helper is also handed to the repository and to the buy-extra
 * components' shared repository, and it is cleared in onStop. onCreate must run first, because it
 * injects dataRepo and dataManager and builds both buy-extra components; until then those fields
 * are null. Results reach callers only through the listener arguments.
 */
package com.torlanix.module.shoppingcart.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.activity.NyActionBarActivity;
import com.torlanix.base.agatha.AppProxyLogger;
import com.torlanix.base.agatha.event.LoggerApiErrorEvent;
import com.torlanix.base.api.TorlaNixApiClientV2;
import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataRepo;
import com.torlanix.base.modulecontract.shoppingcart.OnApiUnexpectedErrorListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchCheckIsPhantomMemberListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchCheckRegistrationSettingListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.modulecontract.shoppingcart.OnSendToCartCompleteListener;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.utils.ExceptionExt;
import com.torlanix.base.utils.MsgUtils;
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil;
import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.ReturnCodeType;
import com.torlanix.data.model.shoppingcart.v4.PayTypeChannelListResponse;
import com.torlanix.data.model.shoppingcart.v4.ShopPayShippingReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.dragger.ComponentProvider;
import com.torlanix.module.shoppingcart.service.OnFetchShopShippingListener;
import com.torlanix.module.shoppingcart.service.OnShoppingCartErrorListener;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutPaySettingDetail;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutShippingSettingDetail;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraComponent;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraManager;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraRepository;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.ThresholdBuyExtraComponent;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import retrofit2.HttpException;

public abstract class AbsShoppingCartDataActivity extends NyActionBarActivity
        implements IAbsShoppingCart, OnShoppingCartErrorListener {

    /**
     * Set by ComponentProvider's injection at the start of onCreate, together with dataManager
     * below.
     */
    @Inject
    public IShoppingCartDataRepo dataRepo;
    @Inject
    public IShoppingCartDataManager dataManager;

    /**
     * Both components are built in onCreate and share one BuyExtraRepository; they are null until
     * then.
     */
    public BuyExtraComponent buyExtraComponent;
    public ThresholdBuyExtraComponent thresholdBuyExtraComponent;

    /**
     * Shared holder for every subscription started by this activity, by its repository calls and
     * by the buy-extra repository. It is cleared by both disposeSubscriptions and onStop.
     */
    public CompositeDisposableHelper compositeDisposableHelper = new CompositeDisposableHelper();

    /**
     * Used with onErrorReturn in fetchShopShipping, so a failed channel-list request becomes an
     * empty response and the zip can still emit; the error itself is dropped.
     */
    public static PayTypeChannelListResponse fallbackPayTypeChannelList(Throwable error) throws Exception {
        return new PayTypeChannelListResponse();
    }

    /**
     * Each list is used only when its response's code maps to API0001 and its data is non-null;
     * otherwise an empty list takes its place. For example, if the shipping-setting response
     * carries another code while the channel list succeeds, the pay detail gets an empty display
     * list but a filled channel list, and the shipping detail gets an empty list.
     */
    public static Pair<CheckoutPaySettingDetail, CheckoutShippingSettingDetail> toCheckoutSettingPair(ShopPayShippingReturnCode shopPayShippingSettingResponse,
                                             PayTypeChannelListResponse payTypeChannelListResponse) throws Exception {
        List payTypeDisplaySettingList =
                (ReturnCodeType.from(shopPayShippingSettingResponse.getReturnCode()) == ReturnCodeType.API0001 &&
                        shopPayShippingSettingResponse.getData() != null) ? shopPayShippingSettingResponse.getData()
                        .getShopPayTypeDisplaySettingDetailList() : Collections.emptyList();
        List payTypeChannelList = (ReturnCodeType.from(payTypeChannelListResponse.getReturnCode()) ==
                ReturnCodeType.API0001 && payTypeChannelListResponse
                .getData() != null) ? payTypeChannelListResponse.getData().getPayTypeChannelList() : Collections.emptyList();
        List shopShippingTypeDisplaySettingDetailList =
                (ReturnCodeType.from(shopPayShippingSettingResponse.getReturnCode()) == ReturnCodeType.API0001 &&
                        shopPayShippingSettingResponse.getData() != null) ? shopPayShippingSettingResponse.getData()
                        .getShopShippingTypeDisplaySettingDetailList() : Collections.emptyList();
        return new Pair<>(
                new CheckoutPaySettingDetail(payTypeDisplaySettingList, payTypeChannelList),
                new CheckoutShippingSettingDetail(shopShippingTypeDisplaySettingDetailList));
    }

    public void showMessage(String message) {
        MsgUtils.showMessage(this, message);
    }

    @Override
    public BuyExtraComponent getBuyExtraComponent() {
        return buyExtraComponent;
    }

    @Override
    public ThresholdBuyExtraComponent getThresholdBuyExtraComponent() {
        return thresholdBuyExtraComponent;
    }

    @Override
    public void disposeSubscriptions() {
        compositeDisposableHelper.clear();
    }

    @Override
    public CompositeDisposableHelper getCompositeDisposableHelper() {
        return compositeDisposableHelper;
    }

    @Override
    public void fetchShoppingCart(OnFetchShoppingCartListener shoppingCartListener,
                                  @NonNull OnApiUnexpectedErrorListener unexpectedErrorListener) {
        // Passes this activity and the shared helper so the repository can register its
        // subscription where onStop clears it.
        dataRepo.fetchShoppingCart(this, compositeDisposableHelper, shoppingCartListener, unexpectedErrorListener);
    }

    @Override
    public void fetchShoppingCartFromApi(final OnFetchShoppingCartListener shoppingCartListener,
                                         final OnApiUnexpectedErrorListener errorListener) {

        // The token is read from dataManager at call time and sent along with the configured
        // version name.
        final String shoppingCartToken = dataManager.getShoppingCartToken();
        Disposable subscription = NyShoppingCartApiClient
                .getShoppingCart(shoppingCartToken, NyConfigV2.INSTANCE.getVersionName()).subscribeWith(new NySubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        // The raw JSON is stored through dataManager before parsing, so the saved
                        // copy is the server text unchanged. It is then parsed with the shared
                        // Gson into ShoppingCartV4 and passed on, unless no listener was given.
                        dataManager.saveShoppingCartJson(json);
                        JsonElement jsonElement = JsonParser.parseString(json);
                        ShoppingCartV4 shoppingCartV4 = TorlaNixWSConfig.gson.fromJson(jsonElement, ShoppingCartV4.class);
                        if (shoppingCartListener != null) {
                            shoppingCartListener.onFetched(shoppingCartV4);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every failure is reported with host ApiServer and the fixed code "103",
                        // and the throwable is passed along.
                        errorListener.onUnexpectedError(ErrorDisplayCodeUtil.Host.ApiServer, "103",
                                throwable);
                    }
                });
        // Added to the shared helper, which onStop and disposeSubscriptions clear.
        compositeDisposableHelper.add(subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so that dataRepo and dataManager are set before
        // the superclass runs, since it can restore fragments that call back into this activity.
        ComponentProvider.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        // One repository, built with the shared helper and the configured shop id, backs both
        // components, so their requests are cleared together with this activity's own.
        BuyExtraRepository buyExtraRepository = new BuyExtraRepository(compositeDisposableHelper, NyConfigV2.INSTANCE.getShopId());
        this.buyExtraComponent = new BuyExtraComponent(this, buyExtraRepository, new BuyExtraManager());
        this.thresholdBuyExtraComponent =
            new ThresholdBuyExtraComponent(this, buyExtraRepository, new BuyExtraManager());
    }

    @Override
    public void onStop() {
        // Clearing before super.onStop drops the pending subscriptions of this activity, the data
        // repository and the buy-extra components in one step.
        compositeDisposableHelper.clear();
        super.onStop();
    }

    public void checkIsPhantomMember(OnFetchCheckIsPhantomMemberListener onFetchCheckIsPhantomMemberListener) {
        dataRepo.checkIsPhantomMember(compositeDisposableHelper, onFetchCheckIsPhantomMemberListener);
    }

    public void fetchRegistrationSetting(OnFetchCheckRegistrationSettingListener listener) {
        // The shop id comes from NyConfigV2, not from the caller.
        dataRepo.fetchRegistrationSetting(NyConfigV2.INSTANCE.getShopId(), compositeDisposableHelper, listener);
    }

    public void sendToCart(OnSendToCartCompleteListener listener, String startFrom) {
        dataRepo.sendToCart(compositeDisposableHelper, listener, startFrom);
    }

    public void fetchShopShipping(final OnFetchShopShippingListener shippingListener) {
        // zip waits for both requests and combines them through toCheckoutSettingPair. A failed
        // channel-list request is replaced by an empty response. A failed shipping-setting
        // request, or an exception thrown by the combiner, goes to onError instead.
        compositeDisposableHelper.add(
                Flowable.zip(
                        TorlaNixApiClientV2.INSTANCE.getShopPayShippingSetting(NyConfigV2.INSTANCE.getShopId(), NyConfigV2.INSTANCE.getVersionName()),
                        TorlaNixApiClientV2.INSTANCE.getPayTypeChannelList(NyConfigV2.INSTANCE.getShopId()).onErrorReturn(AbsShoppingCartDataActivity::fallbackPayTypeChannelList),
                        AbsShoppingCartDataActivity::toCheckoutSettingPair)
                        .subscribeWith(new NySubscriber<Pair<CheckoutPaySettingDetail, CheckoutShippingSettingDetail>>() {
                            @Override
                            public void onNext(Pair<CheckoutPaySettingDetail, CheckoutShippingSettingDetail> pair) {
                                if (shippingListener != null) {
                                    shippingListener.onFetched(pair.getFirst(), pair.getSecond());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the listener is still called, with default-constructed
                                // details, so callers get defaults instead of no answer.
                                if (shippingListener != null) {
                                    shippingListener.onFetched(new CheckoutPaySettingDetail(), new CheckoutShippingSettingDetail());
                                }
                            }
                        })
        );
    }

    /**
     * 記錄API錯誤log
     */
    public void logApiError(Throwable throwable, String apiEndPoint) {
        // Only an HttpException is turned into a log event; other throwables are ignored. Any
        // exception raised while building or sending the log is swallowed, so logging never throws
        // into the caller.
        try {
            if (throwable instanceof HttpException) {
                LoggerApiErrorEvent loggerApiErrorEvent = ExceptionExt.toLoggerApiErrorEvent((HttpException) throwable, apiEndPoint);
                AppProxyLogger.getInstance(this).logApiError(loggerApiErrorEvent.getUrl(), loggerApiErrorEvent.getHttpCode(),
                        loggerApiErrorEvent.getMessage(), loggerApiErrorEvent.getResponseBody(), loggerApiErrorEvent.getApiEndPoint());
            }
        } catch (Exception e) {
            //do nothing
        }
    }
}
