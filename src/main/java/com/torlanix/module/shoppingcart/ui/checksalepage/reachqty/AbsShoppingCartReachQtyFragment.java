package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.content.Context;

import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.OnApiUnexpectedErrorListener;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.repo.sharedprefs.PromoCodePrefs;
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.utils.MsgUtils;
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil;
import com.torlanix.data.ReturnCodeType;
import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.ui.AbsShoppingCartDataFragment;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;

/**
 * Base of the promotion screens: the cart data fragment's calls, the cart read for the settings' shop,
 * country and locale and the shopper's promo code (kept on the shared data manager as sent), and adding a
 * sale page to the cart. shoppingCartDataManager is the injected data manager, set once attached.
 */
public abstract class AbsShoppingCartReachQtyFragment extends AbsShoppingCartDataFragment {
    public IShoppingCartDataManager shoppingCartDataManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shoppingCartDataManager = dataManager;
    }

    /** The listener gets the cart whatever its return code; a failed call goes to errorListener. */
    public void requestShoppingCart(final OnFetchShoppingCartListener listener, final OnApiUnexpectedErrorListener errorListener) {
        PromoCodePrefs promoCodePrefs = new PromoCodePrefs(requireContext());
        compositeDisposableHelper.add(NyShoppingCartApiClient.getShoppingCart(getShopId(), NyConfigV2.INSTANCE.getCountryCode(),
                ShoppingCartPrefs.getInstance(getContext()).getCartId(), promoCodePrefs.getPromoCode(),
                promoCodePrefs.getPromoCodeSource(), NyConfigV2.INSTANCE.getLocale())
                .subscribeWith(new NySubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        shoppingCartDataManager.saveShoppingCartJson(json);
                        listener.onFetched(TorlaNixWSConfig.gson.fromJson(json, ShoppingCartV4.class));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        errorListener.onUnexpectedError(ErrorDisplayCodeUtil.Host.ApiServer, "104", throwable);
                    }
                }));
    }

    /**
     * Adds one of the sale page to the cart: onAdded runs once it is in; when the server refuses, its
     * message is shown and onRefused runs.
     */
    public void addToCart(int salePageId, final Runnable onAdded, final Runnable onRefused) {
        compositeDisposableHelper.add(NyShoppingCartApiClient.addToCart(salePageId).subscribeWith(new NySubscriber<ReturnCode>() {
            @Override
            public void onNext(ReturnCode returnCode) {
                if (ReturnCodeType.from(returnCode.getReturnCode()) == ReturnCodeType.API0001) {
                    onAdded.run();
                } else {
                    MsgUtils.showShortMessage(getContext(), returnCode.getMessage());
                    onRefused.run();
                }
            }
        }));
    }
}
