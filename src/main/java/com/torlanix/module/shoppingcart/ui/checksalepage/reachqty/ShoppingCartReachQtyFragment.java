/*
 * Shows one promotion's target sale pages in a two-column grid, headed by a block built from the
 * current shopping cart. Each resume calls loadPromotionData. With no rows yet, it fetches the
 * cart, parses it into shoppingCart, then requests the first 50 promotion items and turns them
 * into wrappers. With rows already shown, it follows the shared cart manager's refresh status
 * instead. Scrolling to the end appends further pages through loadMore. Cart edits made from a row
 * refetch the cart, and needsCartRefresh passes GetShoppingCart back to the manager when the
 * screen is left.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.base.agatha.AppProxyLogger;
import com.torlanix.base.agatha.event.LoggerApiErrorEvent;
import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.helper.FinishHandler;
import com.torlanix.base.modulecontract.shoppingcart.IShoppingCartDataManager;
import com.torlanix.base.modulecontract.shoppingcart.OnFetchShoppingCartListener;
import com.torlanix.base.repo.sharedprefs.PromoCodePrefs;
import com.torlanix.base.repo.sharedprefs.ShoppingCartPrefs;
import com.torlanix.base.retrofit.CompositeDisposableHelper;
import com.torlanix.base.retrofit.NySubscriber;
import com.torlanix.base.router.args.ProductPageEntryUtils;
import com.torlanix.base.utils.BackPressedHandler;
import com.torlanix.base.utils.ExceptionExt;
import com.torlanix.base.utils.MsgUtils;
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil;
import com.torlanix.base.views.appcompat.NewPauseOnScrollListener;
import com.torlanix.base.views.custom.NewLoadMoreScrollListener;
import com.torlanix.base.views.dialog.DialogUtils;
import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.ReturnCodeType;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.ShoppingCartErrorCodeUtil;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyPromotionInfoViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtySalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.IShoppingCartReachQtyWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionHeadTitleWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionInfoWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageBottomWrapper;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.wrapper.PromotionMySalePageWrapper;
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.shoppingcart.NyShoppingCartApiClient;
import com.torlanix.utils.ActivityNavUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

@Deprecated
public class ShoppingCartReachQtyFragment extends AbsShoppingCartReachQtyFragment implements NewLoadMoreScrollListener.Loadable, BackPressedHandler, FinishHandler {

    public RecyclerView recyclerView;
    public ShoppingCartReachQtyAdapter adapter;
    /**
     * Ordered rows: an optional my-sale-page row and its bottom row, the promotion info, a head
     * title, then one item per target sale page. The span lookup reads this list by adapter
     * position, so any change to it must be followed by a notify call on the adapter.
     */
    public List<IShoppingCartReachQtyWrapper> wrappers = new ArrayList<>();
    public ProgressBar progressBar;

    /**
     * Holds the first-load and load-more subscriptions; onStop clears it.
     */
    public CompositeDisposableHelper disposables = new CompositeDisposableHelper();

    /**
     * Read from the "promotion_id" argument in onCreateView, which runs before onResume starts any
     * request.
     */
    public int promotionId;

    /**
     * Latest cart, set from the parsed first load, from a successful refetch (API5001), or from
     * the manager's stored data under FromJson.
     */
    public ShoppingCartV4 shoppingCart;

    /**
     * Set only when this screen refetched the cart itself after seeing GetShoppingCart;
     * onBackPressed and onFinish then put GetShoppingCart back on the manager.
     */
    public boolean needsCartRefresh;

    /**
     * Stores the id under the same "promotion_id" key that onCreateView reads back.
     */
    public static ShoppingCartReachQtyFragment newInstance(int promotionId) {
        ShoppingCartReachQtyFragment fragment = new ShoppingCartReachQtyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("promotion_id", promotionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Message dialog with no title: OK runs positiveClick and the go-home button runs
     * negativeClick.
     */
    private void showTwoButtonDialog(String msg,
                                     DialogInterface.OnClickListener positiveClick,
                                     DialogInterface.OnClickListener negativeClick) {

        DialogUtils.showDialog(
                getActivity(),
                null,
                msg,
                getString(com.torlanix.R.string.ok),
                positiveClick,
                getString(com.torlanix.module.shoppingcart.R.string.shoppingcart_go_home),
                negativeClick,
                false,
                null);
    }

    /**
     * Single-button variant: only OK, with no second button.
     */
    private void showOkDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        DialogUtils.showDialog(
                getActivity(),
                null,
                msg,
                getString(com.torlanix.R.string.ok),
                onClickListener,
                null,
                null,
                false,
                null);
    }

    private void showToast(String msg) {
        MsgUtils.showShortMessage(getContext(), msg);
    }

    /**
     * Adds the head title only when at least one target sale page exists, so a null or empty list
     * adds neither the title nor any item.
     */
    public final void addTitleAndItems(PromotionDetail promotionDetail) {
        if (promotionDetail.TargetSalePageList != null && promotionDetail.TargetSalePageList.size() > 0) {
            wrappers.add(new PromotionHeadTitleWrapper());
            addItems(promotionDetail);
        }
    }

    /**
     * Appends one PromotionItemWrapper per sale page in list order; these are the only rows that
     * take a single grid column.
     */
    public final void addItems(PromotionDetail promotionDetail) {
        if (promotionDetail.TargetSalePageList != null && promotionDetail.TargetSalePageList.size() > 0) {
            for (SalePageShort salePageShort : promotionDetail.TargetSalePageList) {
                wrappers.add(new PromotionItemWrapper(salePageShort));
            }
        }
    }

    /**
     * Shows the progress bar and requests the cart through requestShoppingCart; the return code of
     * the result chooses the reaction, and failures go to handleCartError.
     */
    public final void fetchShoppingCart() {
        progressBar.setVisibility(View.VISIBLE);

        requestShoppingCart(new OnFetchShoppingCartListener() {

            @Override
            public void onFetched(ShoppingCartV4 shoppingCartData) {
                // A null progress bar ends the callback before any view is touched.
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ReturnCodeType code = ReturnCodeType.from(shoppingCartData.getReturnCode());
                switch (code) {
                    // Success: keep the new cart and push it into the my-sale-page rows.
                    case API5001:
                        shoppingCart = shoppingCartData;
                        updateMySalePage();
                        break;
                    // Shows the message only; OK just closes the dialog.
                    case API5002:
                        showOkDialog(shoppingCartData.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        break;
                    // Shows the message; OK leaves for the home screen.
                    case API5003:
                        showOkDialog(shoppingCartData.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityNavUtils.navigateToHome(getActivity());
                            }
                        });
                        break;
                    // Removes the my-sale-page row and its bottom row, keeping the promotion info
                    // and the items. The matches are gathered first and removed afterwards,
                    // because removing from the list while iterating it would throw
                    // ConcurrentModificationException.
                    case API5004:
                        List<IShoppingCartReachQtyWrapper> removeList = new ArrayList<>();
                        for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
                            if (wrapper instanceof PromotionMySalePageWrapper) {
                                removeList.add(wrapper);
                            } else if (wrapper instanceof PromotionMySalePageBottomWrapper) {
                                removeList.add(wrapper);
                            }
                        }
                        wrappers.removeAll(removeList);
                        adapter.notifyDataSetChanged();
                        break;
                    // OK reruns the whole fetch, which shows the progress bar again; the second
                    // button goes home.
                    case API5009:
                        showTwoButtonDialog(
                                shoppingCartData.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        fetchShoppingCart();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityNavUtils.navigateToHome(getActivity());
                                    }
                                });
                        break;
                    // Any other code only hides the progress bar.
                    default:
                        break;
                }
            }
        }, (host, code, th) -> handleCartError(host, code, th));
    }

    /**
     * The progress bar of the failed fetch is hidden first.
     * An error missing either a host or a code is ignored; otherwise the mapped message is shown
     * as a toast and logged together with the throwable.
     */
    public final void handleCartError(final ErrorDisplayCodeUtil.Host host, final String code, Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        if (host != null && code != null) {
            String statusMessage = ShoppingCartErrorCodeUtil.getErrorMessage(host, code);
            showToast(statusMessage);
            logApiError(throwable, statusMessage);
        }
    }

    @Override
    public void onFinish() {
        // Passes the refresh request to the manager when the screen finishes, the same as on back
        // press.
        if (needsCartRefresh) {
            shoppingCartDataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.GetShoppingCart);
        }
    }

    /**
     * Hands the current shoppingCart to every my-sale-page wrapper so that its row reflects the
     * cart, and notifies the adapter.
     */
    public final void updateMySalePage() {
        for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
            if (wrapper instanceof PromotionMySalePageWrapper) {
                ((PromotionMySalePageWrapper) wrapper).updateShoppingCart(shoppingCart);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadPromotionData() {

        // Zero rows means no first load has succeeded yet, so the full cart-then-promotion load
        // runs. This also covers an earlier load that ended with an empty page.
        if (adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);

            PromoCodePrefs promoCodePrefs = new PromoCodePrefs(requireContext());
            NyConfigV2 nyConfig = NyConfigV2.INSTANCE;

            // Load the shopping cart first, then the first page of the promotion
            disposables.add(NyShoppingCartApiClient.getShoppingCart(
                    nyConfig.getShopId(),
                    nyConfig.getCountryCode(),
                    ShoppingCartPrefs.Companion.getInstance(getContext()).getCartId(),
                    promoCodePrefs.getPromoCode(),
                    promoCodePrefs.getPromoCodeSource(),
                    nyConfig.getLocale())
                    .flatMap(new Function<String, Publisher<PromotionDetail>>() {
                        @Override
                        public Publisher<PromotionDetail> apply(@NonNull String shoppingCartJson) throws Exception {

                            // The cart arrives as a raw JSON string and is mapped to
                            // ShoppingCartV4 with the shared Gson before the promotion request
                            // starts, so shoppingCart is already set when onNext builds the
                            // my-sale-page row.
                            JsonParser jp = new JsonParser();
                            JsonElement elementShoppingCart = jp.parse(shoppingCartJson);
                            shoppingCart = TorlaNixWSConfig.gson.fromJson(elementShoppingCart, ShoppingCartV4.class);
                            // First page: offset 0 and up to 50 sale pages.
                            return TorlaNixApiClient.getPromotionDetail(ShoppingCartReachQtyFragment.this.promotionId, 0, 50);
                        }
                    }).subscribeWith(new NySubscriber<PromotionDetail>() {
                        @Override
                        public void onNext(PromotionDetail promotionDetail) {
                            // A null progress bar ends the callback without changing any rows.
                            if (progressBar == null) {
                                return;
                            }
                            progressBar.setVisibility(View.GONE);
                            // A null detail or a null or empty target list adds no rows, which
                            // leaves the adapter empty so the next resume repeats the full load.
                            if (promotionDetail == null) {
                                return;
                            }
                            if (promotionDetail.TargetSalePageList == null) {
                                return;
                            }
                            if (promotionDetail.TargetSalePageList.size() == 0) {
                                return;
                            }
                            // The my-sale-page row and its bottom row are added only when the
                            // wrapper finds a sale page in the cart for this promotion.
                            PromotionMySalePageWrapper mySalePageWrapper = new PromotionMySalePageWrapper(promotionId, shoppingCart);
                            if (mySalePageWrapper.getSalePage() != null) {
                                wrappers.add(mySalePageWrapper);
                                wrappers.add(new PromotionMySalePageBottomWrapper());
                            }
                            // The promotion info row is always added, placed after any cart rows
                            // and before the title and items.
                            wrappers.add(new PromotionInfoWrapper(promotionDetail));
                            addTitleAndItems(promotionDetail);
                            adapter.setData(wrappers);
                            adapter.notifyDataSetChanged();
                        }
                    })
            );
        } else {
            // Rows are already shown, so the manager's status decides. GetShoppingCart means the
            // cart must be refetched here. FromJson means the manager already holds cart data,
            // which is copied in. Any other status changes nothing.
            switch (shoppingCartDataManager.getRefreshStatus()) {
                case GetShoppingCart:
                    // Records that this screen changed the status, then sets FromJson before
                    // fetching. Leaving the screen later restores GetShoppingCart.
                    needsCartRefresh = true;
                    shoppingCartDataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.FromJson);
                    fetchShoppingCart();
                    break;
                case FromJson:
                    shoppingCart = shoppingCartDataManager.getShoppingCartData();
                    updateMySalePage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the default handling once the refresh flag has
        // been passed on.
        if (needsCartRefresh) {
            shoppingCartDataManager.setRefreshStatus(IShoppingCartDataManager.ShoppingCartRefreshStatus.GetShoppingCart);
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(this.getString(com.torlanix.R.string.shoppingcart_select_coupon_combination));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        promotionId = getArguments().getInt("promotion_id");
        View rootView = inflater.inflate(com.torlanix.module.shoppingcart.R.layout.shoppingcart_reachqty, null);

        recyclerView = rootView.findViewById(com.torlanix.module.shoppingcart.R.id.shoppingcart_reachqty_recyclerview);
        progressBar = rootView.findViewById(com.torlanix.module.shoppingcart.R.id.shoppingcart_reachqty_progressbar);

        // Two-column grid. Item wrappers span one column and sit two per row; every other row
        // spans both. For example, rows [MySalePage, Bottom, Info, HeadTitle, Item, Item, Item]
        // give four full-width rows, then two items side by side, then one item alone.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (wrappers.get(position) instanceof PromotionItemWrapper) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        ShoppingCartReachQtyDecoration decoration = new ShoppingCartReachQtyDecoration();
        decoration.setEdgeSpace(6);
        decoration.setInnerSpace(4);
        decoration.setBottomSpace(9);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new ShoppingCartReachQtyAdapter();
        adapter.setSalePageClickListener(new ReachQtySalePageViewHolder.SalePageClickListener() {
            @Override
            public void onReload() {
                ShoppingCartReachQtyFragment.this.loadPromotionData();
            }

            @Override
            public void onSalePageClick(SalePageShort salePageShort) {
                ProductPageEntryUtils.getProductPageArgs(NyRouteDestinations.INSTANCE, salePageShort.SalePageId, true).navigate(getActivity());
            }

            @Override
            public void onShoppingCartChanged(SalePageShort salePageShort) {
                fetchShoppingCart();
            }
        });
        adapter.setNoticeClickListener(new ReachQtyPromotionInfoViewHolder.NoticeCllickListener() {
            @Override
            public void onNoticeClick(PromotionDetail promotionDetail) {
                ActivityNavUtils.navigateToPromoteRule(ShoppingCartReachQtyFragment.this.getActivity(), promotionDetail);
            }
        });
        recyclerView.setAdapter(adapter);
        // Load-more scrolling calls this fragment's loadMore; no bound is passed to the listener.
        recyclerView.addOnScrollListener(new NewPauseOnScrollListener(new NewLoadMoreScrollListener(this, null)));

        return rootView;
    }

    /**
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume loads: a full load while the adapter is empty, otherwise a refresh by
        // status.
        loadPromotionData();
    }

    /**
     * @see Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Clearing here drops pending requests, so their callbacks do not run on a stopped
        // fragment.
        disposables.clear();
    }

    /**
     * Only HTTP errors are logged, converted by ExceptionExt into the URL, status code, method,
     * message and API name that AppProxyLogger takes. Any exception while logging is caught and
     * ignored, so logging cannot interrupt the error toast.
     */
    public void logApiError(Throwable throwable, String errorMessage) {
        try {
            if (throwable instanceof HttpException) {
                LoggerApiErrorEvent loggerApiErrorEvent = ExceptionExt.toLoggerApiErrorEvent(((HttpException) throwable), errorMessage);
                AppProxyLogger.getInstance(requireContext()).logApiError(
                        loggerApiErrorEvent.getUrl(),
                        loggerApiErrorEvent.getStatusCode(),
                        loggerApiErrorEvent.getMethod(),
                        loggerApiErrorEvent.getMessage(),
                        loggerApiErrorEvent.getApiName());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadMore() {
        // Requests the next 50 sale pages, using the count of sale page rows shown as the offset.
        // Results are appended as item rows only, without a new head title.
        int offset = 0;
        for (IShoppingCartReachQtyWrapper wrapper : wrappers) {
            if (wrapper instanceof PromotionItemWrapper) offset++;
        }
        disposables.add(TorlaNixApiClient.getPromotionDetail(promotionId, offset, 50).subscribeWith(new NySubscriber<PromotionDetail>() {
            @Override
            public void onNext(PromotionDetail promotionDetail) {
                // A null progress bar, a null detail, or a null or empty target list ends the page
                // without adding rows or notifying the adapter.
                if (progressBar == null) {
                    return;
                }
                if (promotionDetail == null) {
                    return;
                }
                if (promotionDetail.TargetSalePageList == null) {
                    return;
                }
                if (promotionDetail.TargetSalePageList.size() == 0) {
                    return;
                }
                addItems(promotionDetail);
                adapter.notifyDataSetChanged();
            }
        }));
    }
}
