/*
 * Fragment base that offers direct cart API calls: moving items to favorites, removing items,
 * updating quantities and fetching the sale item count. Each call adds its subscription to one
 * CompositeDisposableHelper, which is cleared in onStop after super.onStop. Success is reported
 * only through the optional listener argument. dataManager is injected in onAttach before
 * super.onAttach and is used when several items are removed. Most calls take the shop id as an
 * argument, but addFavoriteAndRemoveItems uses the configured shop id from getShopId.
 */
package com.torlanix.module.shoppingcart.ui;

import android.content.Context;

import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.modulecontract.shoppingcart.BaseShoppingCartSalePageWrapper;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.views.appcompat.ActionBarFragment;
import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.model.apirequest.ShoppingCartUpdateQtyValue;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.module.shoppingcart.dragger.ComponentProvider;
import com.torlanix.module.shoppingcart.service.OnAddFavoriteAndRemoveItemSuccessListener;
import com.torlanix.module.shoppingcart.service.OnRemoveItemSuccessListener;
import com.torlanix.module.shoppingcart.service.OnSaleItemCountSuccessListener;
import com.torlanix.module.shoppingcart.service.OnUpdateQtySuccessListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

import org.reactivestreams.Publisher;

@Deprecated
public class AbsShoppingCartDataFragment extends ActionBarFragment implements ShoppingCartApiClient {

    /**
     * Holds every subscription this fragment starts; it is cleared in onStop.
     */
    public CompositeDisposableHelper compositeDisposableHelper = new CompositeDisposableHelper();

    @Inject
    public IShoppingCartDataManager dataManager;

    /**
     * The removal is chained through flatMap, so it is sent only after addFavorite emits; if
     * adding the favorite fails, the item isn't removed. The same shop id is used for both calls,
     * and the listener is told once per removal result.
     */
    public void addFavoriteAndRemoveItem(final OnAddFavoriteAndRemoveItemSuccessListener successListener,
            final int shopId,
            final int salePageId, final int skuId, final int groupSeq, final String optionalTypeDef, final int
            optionalTypeId) {
        compositeDisposableHelper.add(
                TorlaNixApiClient.addFavorite(salePageId, shopId)
                        .flatMap(new Function<String, Publisher<String>>() {
                            @Override
                            public Publisher<String> apply(@NonNull String s) throws Exception {
                                return TorlaNixApiClient.removeShoppingCartItem(shopId, salePageId, skuId, groupSeq, optionalTypeDef,
                                        optionalTypeId);
                            }
                        })
                        .subscribeWith(new NySubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                if (successListener != null) {
                                    successListener.onSuccess();
                                }
                            }
                        }));
    }

    public void updateQty(final OnUpdateQtySuccessListener qtyListener, BaseShoppingCartSalePageWrapper wrapper) {
        // The wrapper is mapped to a request value and serialized with the shared Gson to form the
        // request body.
        ShoppingCartUpdateQtyValue value = buildUpdateQtyValue(wrapper);
        String postData = TorlaNixWSConfig.gson.toJson(value);
        Disposable subscription = NyShoppingCartApiClient.updateQty(postData)
                .subscribeWith(new NySubscriber<ReturnCode>() {
                    @Override
                    public void onNext(final ReturnCode returnCode) {
                        if (qtyListener != null) {
                            qtyListener.onSuccess(returnCode);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base error handling runs first, and then the listener gets the
                        // throwable through onFailure. On success the listener receives the
                        // server's ReturnCode unchanged.
                        super.onError(throwable);
                        if (qtyListener != null) {
                            qtyListener.onFailure(throwable);
                        }
                    }
                });
        compositeDisposableHelper.add(subscription);
    }

    public int getShopId() {
        return NyConfigV2.INSTANCE.getShopId();
    }

    /**
     * Points-pay items are marked with OptionalTypeDef "PointsPay" and their points-pay id; other
     * items get "" and 0. For example, a wrapper with isPointsPay true and pointsPayId 12 yields
     * ("PointsPay", 12), while a regular item yields ("", 0).
     */
    public ShoppingCartUpdateQtyValue buildUpdateQtyValue(BaseShoppingCartSalePageWrapper wrapper) {
        ShoppingCartUpdateQtyValue updateQtyValue = new ShoppingCartUpdateQtyValue();
        updateQtyValue.SalePageId = wrapper.getSalePageId();
        updateQtyValue.ShopId = wrapper.getShopId();
        updateQtyValue.SaleProductSKUId = wrapper.getSaleProductSKUId();
        updateQtyValue.SalePageGroupSeq = wrapper.getSalePageGroupSeq();
        updateQtyValue.Qty = wrapper.getQty();
        updateQtyValue.OptionalTypeDef = wrapper.isPointsPay() ? "PointsPay" : "";
        updateQtyValue.OptionalTypeId = wrapper.isPointsPay() ? wrapper.getPointsPayId() : 0;
        return updateQtyValue;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach so that dataManager is set before any superclass
        // code runs.
        ComponentProvider.getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the subscriptions of every call started from this fragment.
        compositeDisposableHelper.clear();
    }

    /**
     * Each entry is added to favorites and then re-emitted so the next stage can remove it.
     * flatMap subscribes to the entries concurrently, so the requests can finish in any order. The
     * listener is called only from onComplete, after every removal has finished; an error in any
     * request ends the stream without calling it. An empty list completes at once, so the listener
     * is called without any request being made.
     */
    public void addFavoriteAndRemoveItems(final OnAddFavoriteAndRemoveItemSuccessListener successListener,
                                          final List<SalePageList> salepageAndSkuList) {
        compositeDisposableHelper.add(Flowable.fromIterable(salepageAndSkuList)
                .flatMap(new Function<SalePageList, Publisher<SalePageList>>() {
                    @Override
                    public Publisher<SalePageList> apply(@NonNull final SalePageList salePageList) throws Exception {
                        // The shop id here comes from configuration, not from a parameter.
                        return TorlaNixApiClient.addFavorite(salePageList.getSalePageId(), getShopId())
                                .flatMap(new Function<String, Publisher<SalePageList>>() {
                                    @Override
                                    public Publisher<SalePageList> apply(@NonNull String result) throws Exception {
                                        return Flowable.just(salePageList);
                                    }
                                });
                    }
                })
                .flatMap(new Function<SalePageList, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(@NonNull SalePageList list) throws Exception {
                        // dataManager is told of each removal when its request is built, before
                        // the server has answered.
                        dataManager.onRemoveItem();
                        String pointsPayDef = "";
                        int pointsPayId = 0;
                        // Points-pay entries send "PointsPay" and their points-pay id; other
                        // entries send "" and 0, the same rule buildUpdateQtyValue uses.
                        if (list.isPointsPayPair()) {
                            pointsPayId = list.getPointsPayPair().getPointsPayId();
                            pointsPayDef = "PointsPay";
                        }
                        return TorlaNixApiClient.removeShoppingCartItem(getShopId(), list.getSalePageId(),
                                list.getSaleProductSKUId(), list.getSalePageGroupSeq(), pointsPayDef, pointsPayId);
                    }
                })
                .subscribeWith(new NySubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    }
                }));
    }

    public void removeItem(final OnRemoveItemSuccessListener successListener,
                           final int shopId, final int salePageId, final int skuId, final int groupSeq,
                           final String optionalTypeDef, final int optionalTypeId) {
        // Sends a single removal and passes the server's raw string result to the listener.
        compositeDisposableHelper.add(
                TorlaNixApiClient.removeShoppingCartItem(shopId, salePageId, skuId, groupSeq, optionalTypeDef, optionalTypeId)
                        .subscribeWith(new NySubscriber<String>() {
                            @Override
                            public void onNext(String result) {
                                if (successListener != null) {
                                    successListener.onSuccess(result);
                                }
                            }
                        }));
    }

    public void fetchSaleItemCount(final OnSaleItemCountSuccessListener successListener, int shopId) {
        // The raw response string is passed on unparsed; onError isn't overridden, so failures go
        // only to NySubscriber's own handling.
        compositeDisposableHelper.add(TorlaNixApiClient.getSaleItemCount(shopId).subscribeWith(new NySubscriber<String>() {
            @Override
            public void onNext(String result) {
                if (successListener != null) {
                    successListener.onSuccess(result);
                }
            }
        }));
    }
}
