/*
 * Shows the lower part of a product page as one scrolling list. newInstance packs the page data
 * into arguments, and onCreateView reads them back, inflates the views and builds an empty adapter
 * on a two-span grid. onViewCreated calls initIfReady, which runs setupContent only when the host
 * ProductPageActivity reports its data ready. setupContent pulls the sale page, hot list and
 * smart-tag data from the host, registers a view holder for each model class, adds items in a
 * fixed order and wires tab and scroll listeners to the positions found in that list. Later events
 * patch single items in place: the recommend-product event in refreshRecommendProduct and a login
 * change in onResume through refreshReviewEntry.
 */
package com.torlanix.product.secondscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanix.analytics.AnalyticsManager;
import com.torlanix.base.config.NyConfigV2;
import com.torlanix.base.helper.CensorHelper;
import com.torlanix.base.helper.LoginStatusHelper;
import com.torlanix.base.helper.YoutubeVideoHelper;
import com.torlanix.base.router.args.ProductPageEntryUtils;
import com.torlanix.base.router.args.ProductReviewEntryUtils;
import com.torlanix.base.utils.StringUtils;
import com.torlanix.base.utils.ui.CmsColor;
import com.torlanix.base.utils.ui.Elevation;
import com.torlanix.base.utils.ui.UiUtils;
import com.torlanix.base.utils.ui.UiUtilsKt;
import com.torlanix.base.views.appcompat.ActionBarFragment;
import com.torlanix.base.views.multiadapter.OnItemClickListener;
import com.torlanix.category.productcardcomponent.ProductCardEntity;
import com.torlanix.data.bffmodel.salepage.NotKeyProperty;
import com.torlanix.data.bffmodel.salepage.RelatedCategory;
import com.torlanix.data.bffmodel.salepage.SalePageHotList;
import com.torlanix.data.enumator.SalePageStatus;
import com.torlanix.data.model.salepage.SalePageSmartTagData;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.R;
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations;
import com.torlanix.product.IProduct;
import com.torlanix.product.ProductDecoration;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.product.ProductPageViewModel;
import com.torlanix.product.ProductPageWebViewNavigator;
import com.torlanix.product.data.SalePageReview;
import com.torlanix.product.data.SalePageReviewPreview;
import com.torlanix.product.firstscreen.model.ProductHotSaleEmptyModel;
import com.torlanix.product.firstscreen.model.ProductRecommendProductModel;
import com.torlanix.product.firstscreen.viewholder.ProductHotSaleEmptyViewHolder;
import com.torlanix.product.firstscreen.viewholder.ProductRecommendViewHolder;
import com.torlanix.product.model.ProductDottedTextModel;
import com.torlanix.product.model.ProductSimpleBoldHeaderModel;
import com.torlanix.product.model.ProductSimpleTextModel;
import com.torlanix.product.secondscreen.model.ProductHotSaleSectionModel;
import com.torlanix.product.secondscreen.model.ProductRelatedModelV2;
import com.torlanix.product.secondscreen.model.ProductReviewEntryModel;
import com.torlanix.product.secondscreen.model.ProductReviewPreviewFooterModel;
import com.torlanix.product.secondscreen.model.ProductReviewPreviewHeaderModel;
import com.torlanix.product.secondscreen.model.ProductReviewPreviewModel;
import com.torlanix.product.secondscreen.model.ProductReviewPreviewNoReviewModel;
import com.torlanix.product.secondscreen.model.ProductSpecModel;
import com.torlanix.product.secondscreen.model.ProductTabModel;
import com.torlanix.product.secondscreen.model.ProductWebViewModel;
import com.torlanix.product.secondscreen.model.ProductYoutubeModel;
import com.torlanix.product.secondscreen.model.RelatedCategoryModel;
import com.torlanix.product.secondscreen.model.RelatedProductType;
import com.torlanix.product.secondscreen.ui.NoFlashItemAnimator;
import com.torlanix.product.secondscreen.ui.ProductSecondScreenGapView;
import com.torlanix.product.secondscreen.ui.ProductTabLayout;
import com.torlanix.product.secondscreen.viewholder.ProductHotSaleSectionViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductRelatedCategoryViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductRelatedViewHolderV2;
import com.torlanix.product.secondscreen.viewholder.ProductReviewEntryViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductReviewPreviewFooterViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductReviewPreviewHeaderViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductReviewPreviewNoReviewViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductReviewPreviewViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductSpecViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductTabViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductWebViewViewHolder;
import com.torlanix.product.secondscreen.viewholder.ProductYoutubeViewHolder;
import com.torlanix.product.viewholder.ProductDottedTextViewHolder;
import com.torlanix.product.viewholder.ProductSimpleBoldHeaderViewHolder;
import com.torlanix.product.viewholder.ProductSimpleTextViewHolder;
import com.torlanix.productcard.viewmodel.ProductCardViewModel;
import com.torlanix.utils.ActivityNavUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Most fields are public and are filled in two stages: onCreateView sets the argument values and
 * view references, and setupContent sets the host data (salePageWrapper, salePageHotList,
 * smartTagData, stickyTabHeight). Methods that read host data only work after setupContent has
 * run.
 */
public class ProductSecondScreenFragment extends ActionBarFragment {

    /**
     * Every key starts with the class's simple name, so the keys do not clash with other entries
     * that may share the same Bundle.
     */
    public static final String SALE_PAGE_ID_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".sale.page.id";
    public static final String YOUTUBE_URL_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".youtube.url";
    public static final String HOT_LIST_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".hot.list";
    public static final String SALE_INFO_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".sale.info";
    public static final String HTML_CONTENT_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".html.content";
    public static final String SHOP_CATEGORY_ID_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".shop.category.id";
    public static final String SHOP_CATEGORY_TEXT_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".shop.category.text";
    public static final String NOT_KEY_PROPERTY_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".not.keyproperty";
    public static final String ENABLE_RELATED_CATEGORY_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".enable.related.category";
    public static final String ENABLE_TAB_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".enable.tab";
    public static final String ENABLE_HOT_SALE_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".enable.hot.sale";
    public static final String ENABLE_NOT_KEY_PROPERTY_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".enable.not.key.property";
    public static final String REVIEW_PREVIEW_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".review_preview";
    public static final String RELATED_CATEGORY_LIST_KEY = ProductSecondScreenFragment.class.getSimpleName() + ".related.category.list";

    /**
     * Holds the ordered item list. The positions that setupContent looks up with findFirstPosition
     * index into this list.
     */
    public ProductSecondScreenAdapter adapter;
    public RecyclerView recyclerView;
    public ProductTabLayout tabLayout;
    public ProductSecondScreenGapView gapView;
    public View zoomButton;
    public ProductPageViewModel productPageViewModel;
    public ProductCardViewModel productCardViewModel;
    public ProductPageWebViewNavigator webViewNavigator;

    /**
     * Filled from the arguments in onCreateView and used as the sale page id in review navigation,
     * analytics and the shown id text.
     */
    public int salePageId;
    @NonNull
    public String youtubeUrl;
    public String[] sellingPoints;
    /**
     * Stays null unless an HTML string was passed. A non-null value shows the zoom button, adds
     * the web view item and enables the web-view scroll listener.
     */
    @Nullable
    public String htmlContent = null;
    public int shopCategoryId;
    public String shopCategoryText;
    @Nullable
    public ArrayList<NotKeyProperty> notKeyProperties;
    /**
     * Defaults to an empty preview so setupContent can call isVisible, getTotalCount and
     * getReviews even when no preview argument was given.
     */
    @NonNull
    public SalePageReviewPreview reviewPreview = SalePageReviewPreview.empty();
    /**
     * Assigned in onCreateView whenever arguments exist, always with a non-null category list,
     * possibly empty.
     */
    @NonNull
    public RelatedCategoryModel relatedCategoryModel;

    public View rootView;
    /**
     * Copied from the host activity in setupContent and null before that. applyHotList skips the
     * update when it is null.
     */
    public SalePageHotList salePageHotList;
    /**
     * Also set in setupContent. getHiddenCode, getStatusDef, getFirstSkuId and hasSkuProperties
     * dereference it without a null check, while hasSku and isSalePageBundle treat null as false.
     */
    public SalePageWrapper salePageWrapper;

    /**
     * Set in setupContent from the stickytab_height dimension. The tab click and scroll listeners
     * use it as the pixel height of the pinned tab bar.
     */
    public int stickyTabHeight;
    public SalePageSmartTagData smartTagData;

    public boolean enableRelatedCategory = false;
    public boolean enableTab = false;
    public boolean enableHotSale = true;

    /**
     * Login state that the current review entry item was built for. It is read at construction,
     * and refreshReviewEntry compares it with the live state to decide whether the entry must be
     * rebuilt.
     */
    public boolean reviewLoggedIn = isLoggedIn();

    /**
     * Stores every value in the arguments Bundle rather than in fields, so a fragment the
     * framework recreates receives the same data in onCreateView.
     */
    public static ProductSecondScreenFragment newInstance(int salePageId,
                                                          @NonNull String youtubeUrl,
                                                          String[] sellingPoints,
                                                          @Nullable String htmlContent,
                                                          int shopCategoryId,
                                                          String shopCategoryText,
                                                          boolean enableRelatedCategory,
                                                          boolean enableTab,
                                                          boolean enableHotSale,
                                                          @Nullable ArrayList<NotKeyProperty> notKeyProperties,
                                                          @Nullable SalePageReviewPreview reviewPreview,
                                                          @NonNull ArrayList<RelatedCategory> relatedCategoryList) {
        final Bundle args = new Bundle();
        args.putInt(SALE_PAGE_ID_KEY, salePageId);
        args.putString(YOUTUBE_URL_KEY, youtubeUrl);
        args.putStringArray(SALE_INFO_KEY, sellingPoints);
        args.putString(HTML_CONTENT_KEY, htmlContent);
        args.putInt(SHOP_CATEGORY_ID_KEY, shopCategoryId);
        args.putString(SHOP_CATEGORY_TEXT_KEY, shopCategoryText);
        args.putBoolean(ENABLE_RELATED_CATEGORY_KEY, enableRelatedCategory);
        args.putBoolean(ENABLE_TAB_KEY, enableTab);
        args.putBoolean(ENABLE_HOT_SALE_KEY, enableHotSale);
        // The not-key-property list is stored under ENABLE_NOT_KEY_PROPERTY_KEY, and onCreateView
        // reads it from that same key. The two keys must stay in step.
        args.putParcelableArrayList(ENABLE_NOT_KEY_PROPERTY_KEY, notKeyProperties);
        // A null preview is stored as is. onCreateView then keeps the empty default instead of
        // overwriting it.
        args.putParcelable(REVIEW_PREVIEW_KEY, reviewPreview);
        args.putParcelableArrayList(RELATED_CATEGORY_LIST_KEY, relatedCategoryList);

        final ProductSecondScreenFragment fragment = new ProductSecondScreenFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The host activity is kept as the web-view navigator only when it implements
     * ProductPageWebViewNavigator. Otherwise loadYoutubeHtml silently opens nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductPageWebViewNavigator) {
            this.webViewNavigator = (ProductPageWebViewNavigator) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // newInstance always sets arguments. If none are present, every field keeps its initial
        // value.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.salePageId = arguments.getInt(SALE_PAGE_ID_KEY);
            this.youtubeUrl = arguments.getString(YOUTUBE_URL_KEY);
            this.sellingPoints = arguments.getStringArray(SALE_INFO_KEY);
            // The explicit null default keeps htmlContent null when the key is missing, and
            // setupContent branches on that null.
            this.htmlContent = arguments.getString(HTML_CONTENT_KEY, null);
            this.shopCategoryId = arguments.getInt(SHOP_CATEGORY_ID_KEY);
            this.shopCategoryText = arguments.getString(SHOP_CATEGORY_TEXT_KEY);
            this.enableRelatedCategory = arguments.getBoolean(ENABLE_RELATED_CATEGORY_KEY);
            this.enableTab = arguments.getBoolean(ENABLE_TAB_KEY);
            this.enableHotSale = arguments.getBoolean(ENABLE_HOT_SALE_KEY);
            // Only a non-null parcel replaces the empty default, so reviewPreview never becomes
            // null.
            SalePageReviewPreview rp = arguments.getParcelable(REVIEW_PREVIEW_KEY);
            if (rp != null) {
                this.reviewPreview = rp;
            }
            this.notKeyProperties = arguments.getParcelableArrayList(ENABLE_NOT_KEY_PROPERTY_KEY);
            ArrayList<RelatedCategory> relatedCategoryList = arguments.getParcelableArrayList(RELATED_CATEGORY_LIST_KEY);
            // A missing or empty list still produces a model with an empty list. setupContent can
            // then test getCategoryList().isEmpty() without a null check.
            if (relatedCategoryList != null && !relatedCategoryList.isEmpty()) {
                this.relatedCategoryModel = new RelatedCategoryModel(salePageId, relatedCategoryList);
            } else {
                this.relatedCategoryModel = new RelatedCategoryModel(salePageId, new ArrayList<RelatedCategory>());
            }
        }

        // The zoom button is a container, and its icon and caption are TextViews found inside it,
        // not in the root view.
        rootView = inflater.inflate(com.torlanix.R.layout.fragment_product_second_screen, container, false);
        recyclerView = rootView.findViewById(com.torlanix.R.id.fragment_product_second_screen_recyclerview);
        tabLayout = rootView.findViewById(com.torlanix.R.id.fragment_product_second_screen_tablayout);
        gapView = rootView.findViewById(com.torlanix.R.id.fragment_product_second_screen_gap_view);
        zoomButton = rootView.findViewById(com.torlanix.R.id.fragment_product_second_screen_webview_zoom_button);
        TextView zoomButtonImage = zoomButton.findViewById(com.torlanix.R.id.fragment_product_second_screen_webview_zoom_image);
        TextView zoomButtonText = zoomButton.findViewById(com.torlanix.R.id.fragment_product_second_screen_webview_zoom_text);

        NyConfigV2.CustomUi customUi = NyConfigV2.CustomUi.INSTANCE;
        // The custom color string goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse. The configured value must
        // therefore be a valid color string.
        if (customUi.isCustomColorEnabled()) {
            String titleTextColor = customUi.getCustomColor();
            CmsColor.getInstance().applyBackgroundColor(zoomButton, titleTextColor);
            zoomButtonImage.setTextColor(Color.parseColor(titleTextColor));
            zoomButtonText.setTextColor(Color.parseColor(titleTextColor));
        }

        // The zoom image is a TextView, so the icon is drawn as an icon-font glyph applied here.
        UiUtilsKt.applyIconFont(zoomButtonImage);

        // The adapter starts empty. View types and items are added only in setupContent, so the
        // list stays blank until the host data is ready.
        adapter = new ProductSecondScreenAdapter();
        adapter.setActivity(getActivity());
        adapter.setLifecycleOwner(getActivity());

        // Two spans per row. Combined with the lookup below, this lets related-product cards sit
        // two to a row while every other item fills the whole width.
        ProductLayoutManager layoutManager = new ProductLayoutManager(rootView.getContext(), 2, stickyTabHeight);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItem(position) instanceof ProductRelatedModelV2) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
        // Span indexes are cached. The lookup depends only on each item's class, so the cache
        // saves recomputing from the start of the list for far positions.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new NoFlashItemAnimator());

        // Both view models come from the activity's store, so this fragment shares the same
        // instances with the host and any other fragment of that activity.
        productPageViewModel = new ViewModelProvider(requireActivity()).get(ProductPageViewModel.class);
        productCardViewModel = new ViewModelProvider(requireActivity()).get(ProductCardViewModel.class);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so no web view is opened through an activity the
        // fragment has left.
        this.webViewNavigator = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewGroup.LayoutParams params = gapView.getLayoutParams();
        // The gap view is sized to the full screen height on every resume. clearGap and hideGap
        // change it later through its own methods.
        params.height = UiUtils.getScreenHeight(getActivity());
        gapView.setLayoutParams(params);

        tabLayout.setVisibility(enableTab ? View.VISIBLE : View.GONE);

        // Refreshes product card state, such as data shown on recommend and related cards, each
        // time the page returns to the foreground.
        productCardViewModel.refresh();

        // review entry validate and update
        refreshReviewEntry();

        // Rebinds every item, so a review entry rebuilt just above is shown with the current login
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after onCreateView, because setupContent uses rootView, the adapter and
        // productPageViewModel that are created there.
        initIfReady();
        // The observer is registered with the fragment's view as lifecycle owner, so it goes with
        // the view and is not added again for each new view.
        productPageViewModel.getRecommendProductEvent().observe(getViewLifecycleOwner(),
                this::onRecommendProductRequestFinished);
    }

    /**
     * The event's payload is not used. The result is read back from productPageViewModel inside
     * refreshRecommendProduct.
     */
    private void onRecommendProductRequestFinished(ProductPageViewModel.Event.OnRecommendProductRequestFinished input) {
        refreshRecommendProduct();
    }

    /**
     * Callers pass the video id produced by YoutubeVideoHelper, not the full link, and
     * ActivityNavUtils opens that video.
     */
    private void openUrl(@NonNull Activity activity, @NonNull String url) {
        ActivityNavUtils.openYoutubeVideo(activity, url);
    }

    /**
     * Updates the single recommend item that setupContent added in its loading state. If the item
     * is absent, because the feature is off or the item was already removed, nothing happens.
     */
    private void refreshRecommendProduct() {
        int recommendIndex = adapter.findFirstPosition(ProductRecommendProductModel.class);

        if (recommendIndex == RecyclerView.NO_POSITION) {
            return;
        }

        IProduct item = adapter.getItem(recommendIndex);

        if (item instanceof ProductRecommendProductModel) {
            // An empty result removes the placeholder entirely. Example: with the item at position
            // 12, removal shifts every later item up by one, and notifyItemRemoved animates just
            // that change.
            if (productPageViewModel.getRecommendProducts().getProducts().isEmpty()) {
                adapter.getItems().remove(recommendIndex);
                adapter.notifyItemRemoved(recommendIndex);
            } else {
                ((ProductRecommendProductModel) item).setLoading(false);
                ((ProductRecommendProductModel) item).setRecommendProducts(productPageViewModel.getRecommendProducts());
                productCardViewModel.refresh();

                adapter.notifyItemChanged(recommendIndex);
                AnalyticsManager.Companion.getInstance().sendRecommendProductView(productPageViewModel.getRecommendProducts());
            }
        }
    }

    private void setupContent() {
        // Casts the host without a check, so this fragment must live in a ProductPageActivity.
        ProductPageActivity parentActivity = (ProductPageActivity) this.getActivity();
        salePageWrapper = parentActivity.getSalePageWrapper();
        salePageHotList = parentActivity.getSalePageHotList();
        smartTagData = parentActivity.getSmartTagData();

        // Assigned here, so listeners created later in this method receive the resource height.
        // Anything built earlier saw the previous value.
        stickyTabHeight = (int) rootView.getResources().getDimension(R.dimen.stickytab_height);

        // INVISIBLE rather than GONE in the else branch keeps the zoom button's space in the
        // layout.
        if (htmlContent != null) {
            zoomButton.setVisibility(View.VISIBLE);
            final Activity hostActivity = getActivity();
            if (hostActivity instanceof ProductPageActivity) {
                ((ProductPageActivity) hostActivity).bottomBarShown.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean show) {
                        if (show) {
                            ((RelativeLayout.LayoutParams) zoomButton.getLayoutParams()).bottomMargin = UiUtils.dpToPx(68f, getResources().getDisplayMetrics());
                        }
                    }
                });
            }
            zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hostActivity was captured when setupContent ran. The click opens the HTML
                    // through loadYoutubeHtml, which prefixes the video player when youtubeUrl is
                    // not empty.
                    if (htmlContent != null && hostActivity != null) {
                        loadYoutubeHtml(hostActivity, htmlContent, youtubeUrl);
                        // GA: 點擊 zoom 按鈕
                        AnalyticsManager.Companion.getInstance().sendGaEvent(getContext().getString(R.string.ga_category_product_page), getContext().getString(R.string.ga_action_product_page_click_zoom));
                    }
                }
            });
        } else {
            zoomButton.setVisibility(View.INVISIBLE);
        }

        // The three titles match the tab positions 0, 1 and 2 that ProductTabClickListener maps to
        // detail, info and recommend. The tab starts on the detail tab and disabled.
        tabLayout.setTabTitles(com.torlanix.R.string.product_plus_stickytab_detail, com.torlanix.R.string.product_plus_stickytab_info, com.torlanix.R.string.product_plus_stickytab_recommand);
        tabLayout.setEnabled(false);
        tabLayout.selectDetailTab();

        // Gap sizes in pixels, shared by the items below. smallRightGap is half of smallLeftGap by
        // integer division. Example: 8dp at density 2 gives 16 px, so the half gap is 8 px.
        final int mediumVerticalGap = UiUtils.getDimensionPixelSize(R.dimen.large_margin_top);

        final int mediumHorizontalGap = UiUtils.getDimensionPixelSize(R.dimen.product_second_screen_hotsale_bottom_empty_height);
        final int smallLeftGap = UiUtils.dpToPx(8f, getResources().getDisplayMetrics());
        final int smallRightGap = smallLeftGap / 2;
        final int smallTopBottomGap = UiUtils.dpToPx(16f, getResources().getDisplayMetrics());
        final int mediumTopBottomGap = UiUtils.dpToPx(20f, getResources().getDisplayMetrics());

        // Each registration ties a model class to its view holder, layout and optional click
        // listener. The adapter needs these before items of that class are added.
        adapter.register(ProductTabModel.class, ProductTabViewHolder.class, com.torlanix.R.layout.viewholder_product_tab, null);

        adapter.register(ProductYoutubeModel.class, ProductYoutubeViewHolder.class, com.torlanix.R.layout.viewholder_product_youtube, new OnItemClickListener<ProductYoutubeModel>() {
            @Override
            public void onItemClick(ProductYoutubeModel productYoutubeModel, int adapterPosition) {
                // The tap opens the video by its id, and only when an id could be taken from the
                // URL and CensorHelper does not report censoring.
                YoutubeVideoHelper youtubeVideoHelper = new YoutubeVideoHelper(productYoutubeModel.getUrl());
                String url = youtubeVideoHelper.getVideoId();

                final Activity activity = getActivity();
                if (activity != null) {
                    if (!StringUtils.isNullOrEmpty(url) && !CensorHelper.getInstance().isCensored()) {
                        openUrl(activity, url);
                    }
                }
            }
        });
        adapter.register(ProductWebViewModel.class, ProductWebViewViewHolder.class, com.torlanix.R.layout.viewholder_product_webview, new OnItemClickListener<ProductWebViewModel>() {
            @Override
            public void onItemClick(ProductWebViewModel productWebViewModel, int adapterPosition) {
                // The model's HTML string is what opens, not a link. Empty HTML or a missing
                // activity ignores the tap.
                String url = productWebViewModel.getHtml();
                final Activity activity = getActivity();
                if (activity != null && !TextUtils.isEmpty(url)) {
                    loadYoutubeHtml(activity, url, youtubeUrl);
                }
            }
        });
        adapter.register(ProductSimpleBoldHeaderModel.class, ProductSimpleBoldHeaderViewHolder.class, com.torlanix.R.layout.viewholder_product_simple_header, null);
        adapter.register(ProductSimpleTextModel.class, ProductSimpleTextViewHolder.class, com.torlanix.R.layout.viewholder_product_simple_text, null);
        adapter.register(ProductDottedTextModel.class, ProductDottedTextViewHolder.class, com.torlanix.R.layout.viewholder_product_dotted_textview, null);
        adapter.register(ProductSpecModel.class, ProductSpecViewHolder.class, com.torlanix.R.layout.viewholder_product_spec, null);

        adapter.register(ProductReviewPreviewHeaderModel.class, ProductReviewPreviewHeaderViewHolder.class, com.torlanix.R.layout.viewholder_product_review_preview_header, null);
        adapter.register(ProductReviewPreviewModel.class, ProductReviewPreviewViewHolder.class, com.torlanix.R.layout.viewholder_product_review_preview_content, null);
        adapter.register(ProductReviewPreviewFooterModel.class, ProductReviewPreviewFooterViewHolder.class, com.torlanix.R.layout.viewholder_product_review_preview_footer, null);
        adapter.register(ProductReviewPreviewNoReviewModel.class, ProductReviewPreviewNoReviewViewHolder.class, com.torlanix.R.layout.viewholder_product_review_preview_no_review, null);
        // Taps on the review entry go to onReviewEntryClick, which chooses between the review page
        // and login.
        adapter.register(ProductReviewEntryModel.class, ProductReviewEntryViewHolder.class, com.torlanix.R.layout.product_review_entry, this::onReviewEntryClick);

        adapter.register(RelatedCategoryModel.class, ProductRelatedCategoryViewHolder.class, com.torlanix.R.layout.viewholder_product_related_category, null);

        // Each tap sends one general click event, then a second event whose category depends on
        // whether the card came from the hot-sale list (Normal) or the smart-tag list (SmartTag).
        // Finally it opens the tapped product's own sale page.
        adapter.register(ProductRelatedModelV2.class, ProductRelatedViewHolderV2.class, com.torlanix.R.layout.viewholder_product_relatedv2, new OnItemClickListener<ProductRelatedModelV2>() {
            @Override
            public void onItemClick(ProductRelatedModelV2 productRelatedModel, int adapterPosition) {
                Activity activity = getActivity();
                if (activity != null) {
                    // GA: 點擊相關商品
                    AnalyticsManager.Companion.getInstance().sendGaEvent(getContext().getString(R.string.ga_category_product_page), getContext().getString(R.string.ga_action_product_page_click_related));
                    // FA: 點擊相關商品
                    RelatedProductType type = productRelatedModel.getType();
                    if (type == RelatedProductType.Normal) {
                        AnalyticsManager.Companion.getInstance().sendFaItemClick(
                                getString(R.string.fa_category_hot_sale_ranking),
                                String.valueOf(productRelatedModel.getProduct().getSalePageId()),
                                productRelatedModel.getProduct().getTitle(),
                                getString(R.string.fa_sale_page),
                                String.valueOf(salePageId),
                                null
                        );
                    } else if (type == RelatedProductType.SmartTag) {
                        AnalyticsManager.Companion.getInstance().sendFaItemClick(
                                getContext().getString(R.string.ga_action_product_page_click_smart_tag_product),
                                String.valueOf(productRelatedModel.getProduct().getSalePageId()),
                                productRelatedModel.getProduct().getTitle(),
                                getContext().getString(R.string.fa_sale_page),
                                String.valueOf(salePageId),
                                null
                        );
                    }

                    ProductPageEntryUtils
                            .toProductPage(NyRouteDestinations.INSTANCE, productRelatedModel.getProduct().getSalePageId())
                            .navigate(activity);
                }
            }
        });

        // 熱銷排行跟無接縫在 UI 都是一樣的 Header head
        adapter.register(ProductHotSaleSectionModel.class,
                ProductHotSaleSectionViewHolder.class,
                com.torlanix.R.layout.viewholder_product_hotsale_section,
                null);
        // 熱銷商品資料空資料呈現
        adapter.register(ProductHotSaleEmptyModel.class,
                ProductHotSaleEmptyViewHolder.class,
                com.torlanix.R.layout.viewholder_product_hotsale_empty,
                null);
        adapter.register(ProductRecommendProductModel.class,
                ProductRecommendViewHolder.class,
                com.torlanix.R.layout.viewholder_product_recommend_product,
                null);

        // From here the add order is the display order: tab, video, web view, product information,
        // reviews, review entry, related categories, recommendations, then the product sections.
        // The index lookups further down depend on this order.
        if (enableTab) {
            adapter.addItem(new ProductTabModel(), 0, 0, 0);
        }
        // apply data
        if (!TextUtils.isEmpty(youtubeUrl)) {
            adapter.addItem(new ProductYoutubeModel(youtubeUrl), 0, 0, 0);
        }
        if (htmlContent != null) {
            adapter.addItem(new ProductWebViewModel(htmlContent), 0, 0, 0);
            // The adapter also receives the HTML directly, in addition to the web view item
            // holding it.
            adapter.setHtmlContent(htmlContent);
        }
        final boolean hasSellingPoint = !(sellingPoints == null || sellingPoints.length == 0);
        // The information header is added only when at least one block under it follows: the sale
        // page id, selling points or spec properties.
        if (!NyConfigV2.INSTANCE.isSalePageIdHidden() || hasSellingPoint || hasNotKeyProperties(notKeyProperties)) {
            adapter.addItem(new ProductSimpleBoldHeaderModel(getString(com.torlanix.R.string.product_information)), 0, smallTopBottomGap, 0);
        }

        // Titles and values use the CMS title and text colors, so each label row takes titleColor
        // and each value row takes textColor.
        int textColor = CmsColor.getInstance().getTextColor();
        int titleColor = CmsColor.getInstance().getTitleColor();

        if (!NyConfigV2.INSTANCE.isSalePageIdHidden()) {
            adapter.addItem(new ProductSimpleTextModel(getString(com.torlanix.R.string.product_salepage_salepageid_title), titleColor), 0, smallLeftGap, 0);
            adapter.addItem(new ProductSimpleTextModel(Integer.toString(salePageId), textColor), 0, 0, 0);
        }

        if (sellingPoints != null && sellingPoints.length != 0) {
            adapter.addItem(new ProductSimpleTextModel(getString(com.torlanix.R.string.product_selling_point), titleColor), 0, smallLeftGap, 0);
            // Each selling point becomes its own dotted row under the single selling-point title.
            for (String s : sellingPoints) {
                adapter.addItem(new ProductDottedTextModel(s), 0, 0, 0);
            }
        }
        if (hasNotKeyProperties(notKeyProperties)) {
            adapter.addItem(new ProductSimpleTextModel(getString(com.torlanix.R.string.product_spec), titleColor), 0, smallLeftGap, 0);
            adapter.addItem(new ProductSpecModel(notKeyProperties), 0, 0, 0);
        }
        // The review block appears when the preview is marked visible or the review feature is on.
        // A positive total count adds a header and one row per preview review, and otherwise a
        // no-review placeholder.
        if (reviewPreview.isVisible() || NyConfigV2.INSTANCE.isProductReviewEnabled()) {
            if (reviewPreview.getTotalCount() > 0) {
                // totalCount counts the preview rows and not the overall review count. Example: 12
                // reviews in total with 3 in the preview gives a header showing 12, then three
                // rows, the third flagged as last.
                final int totalCount = reviewPreview.getReviews().size();
                adapter.addItem(new ProductReviewPreviewHeaderModel(this.salePageId, reviewPreview.getAverageScore(), reviewPreview.getTotalCount(), totalCount > 0), 0, mediumTopBottomGap, 0);

                for (int i = 0; i < totalCount; i++) {
                    SalePageReview salePageReview = reviewPreview.getReviews().get(i);
                    adapter.addItem(new ProductReviewPreviewModel(salePageReview, i == totalCount - 1, false, isSalePageBundle()), 0, 0, 0);
                }
            } else {
                adapter.addItem(new ProductReviewPreviewNoReviewModel(), 0, mediumTopBottomGap, 0);
            }
        }

        // The entry is built with the current login state. refreshReviewEntry replaces it later if
        // that state changes.
        if (shouldShowReviewEntry()) {
            adapter.addItem(new ProductReviewEntryModel(isLoggedIn()), 0, smallTopBottomGap, 0);
        }

        // The related-category row needs both the flag and at least one category. The model built
        // in onCreateView is never null here.
        if (enableRelatedCategory && !relatedCategoryModel.getCategoryList().isEmpty()) {
            adapter.addItem(relatedCategoryModel, 0, mediumTopBottomGap, 0);
        }

        if (productPageViewModel.isRecommendProductEnabled()) {
            // Added in its loading state. refreshRecommendProduct later fills it or removes it
            // when the view model reports the request finished.
            adapter.addItem(new ProductRecommendProductModel(true, productPageViewModel.getRecommendProducts()),
                    0,
                    mediumTopBottomGap,
                    0
            );
        }

        addProductSections(
                mediumVerticalGap,
                mediumHorizontalGap,
                smallRightGap,
                smallLeftGap,
                smallTopBottomGap
        );

        // recycler view setup and listen
        int stickyViewIndex;
        // The detail tab's target is the video row if present, or else the web view row. It is
        // NO_POSITION when neither exists.
        int youtubeIndex = adapter.findFirstPosition(ProductYoutubeModel.class);
        int stickyViewIndexForWebView = adapter.findFirstPosition(ProductWebViewModel.class);
        stickyViewIndex = youtubeIndex != RecyclerView.NO_POSITION ? youtubeIndex : stickyViewIndexForWebView;
        int infoHeaderIndex = adapter.findFirstPosition(ProductSimpleBoldHeaderModel.class);
        // This is the first section header of either product section, so the recommend tab scrolls
        // to whichever section was added first.
        int recommedHeaderIndex = adapter.findFirstPosition(ProductHotSaleSectionModel.class);

        int webViewType = adapter.getViewType(ProductWebViewModel.class);
        // The web view's view type gets the single-holder pool below, so the one web view holder
        // is handed back instead of being put in the shared pool.
        recyclerView.setRecycledViewPool(new CachedRecyclePool(webViewType));

        if (enableTab) {
            int tabbarIndex = adapter.findFirstPosition(ProductTabModel.class);
            // The floating tab follows the in-list tab item only when that item was actually
            // added.
            if (tabbarIndex != RecyclerView.NO_POSITION) {
                recyclerView.addOnScrollListener(new ProductSecondFragmentFakeTabbarScrollListener(this.tabLayout, tabbarIndex));
                this.tabLayout.setOnTabClickListener(new ProductTabClickListener(stickyViewIndex, infoHeaderIndex, recommedHeaderIndex, recyclerView, stickyTabHeight));
            }
            if (adapter.findFirstPosition(ProductWebViewModel.class) != RecyclerView.NO_POSITION) {
                // The web-view row ends the detail range, the information header index fills the
                // unused infoStart slot, and the first section header ends the info range.
                recyclerView.addOnScrollListener(new ProductSecondFragmentRecyclerOnScrollListener(stickyViewIndexForWebView, infoHeaderIndex, recommedHeaderIndex, tabLayout, zoomButton, stickyTabHeight));
            }
        }
        recyclerView.addItemDecoration(new ProductDecoration());
        adapter.notifyDataSetChanged();
    }

    /**
     * Smart-tag data, when it has products, takes precedence over the hot list for filling the
     * view model. A section is then added for each view model list that is non-empty, smart-tag
     * first. Example: no smart-tag data and a hot list of five give one related header plus five
     * cards.
     */
    public final void addProductSections(int mediumVerticalGap, int mediumHorizontalGap, int smallRightGap, int smallLeftGap, int smallTopBottomGap) {
        if (smartTagData == null || smartTagData.getProductList().isEmpty()) {
            applyHotList();
        } else {
            applySmartTagProducts();
        }

        if (productPageViewModel.getSmartTagProducts().size() != 0) {
            addNununiProducts(mediumVerticalGap, mediumHorizontalGap,
                    smallRightGap, smallLeftGap,
                    smallTopBottomGap);
        }

        if (productPageViewModel.getHotSaleProducts().size() != 0) {
            addRelatedProducts(mediumVerticalGap, mediumHorizontalGap,
                    smallRightGap, smallLeftGap,
                    smallTopBottomGap);
        }
    }

    /**
     * The whole hot-sale section, header and cards, is skipped when enableHotSale is false, even
     * if the view model holds products.
     */
    public final void addRelatedProducts(int mediumVerticalGap, int mediumHorizontalGap, int smallRightGap, int smallLeftGap, int smallTopBottomGap) {
        if (enableHotSale) {
            adapter.addItem(new ProductHotSaleSectionModel(getString(com.torlanix.R.string.shop_related_products)),
                    smallTopBottomGap,
                    mediumVerticalGap,
                    smallTopBottomGap
            );
            int index = 0;
            // Each pair carries the band id first and the product card second. The running index
            // decides the gap side of each card.
            for (Pair<Integer, ProductCardEntity> item : productPageViewModel.getHotSaleProducts()) {
                addRelatedProductItem(smallLeftGap,
                        smallRightGap,
                        index,
                        item.getFirst(),
                        item.getSecond()
                );
                index++;
            }
        }
    }

    /**
     * Even and odd indexes swap the first and third gap values, so neighbouring cards mirror each
     * other. Example: with 16 px and 8 px, an even card gets 16 then 8 and an odd card 8 then 16,
     * giving 8 + 8 = 16 px between them.
     */
    public final void addRelatedProductItem(int smallLeftGap, int smallRightGap, int index, int bandId, ProductCardEntity product) {
        ProductRelatedModelV2 productRelatedModelV2 = new ProductRelatedModelV2(
                product,
                bandId,
                RelatedProductType.Normal
        );
        if (index % 2 == 0) {
            adapter.addItem(productRelatedModelV2, smallLeftGap, smallLeftGap, smallRightGap);
        } else {
            adapter.addItem(productRelatedModelV2, smallRightGap, smallLeftGap, smallLeftGap);
        }
    }

    /**
     * Same layout rule as addRelatedProductItem. The SmartTag type only changes which analytics
     * category a tap reports.
     */
    public final void addSmartTagProductItem(
            int smallLeftGap,
            int smallRightGap, int index, int bandId, ProductCardEntity product) {
        ProductRelatedModelV2 productRelatedModelV2 = new ProductRelatedModelV2(
                product,
                bandId,
                RelatedProductType.SmartTag
        );
        if (index % 2 == 0) {
            adapter.addItem(productRelatedModelV2, smallLeftGap, smallLeftGap, smallRightGap);
        } else {
            adapter.addItem(productRelatedModelV2, smallRightGap, smallLeftGap, smallLeftGap);
        }
    }

    /**
     * Unlike the hot-sale section, this header and its cards are added whenever the smart-tag list
     * is non-empty, without checking enableHotSale.
     */
    public final void addNununiProducts(int mediumVerticalGap, int mediumHorizontalGap,
                                        int smallRightGap, int smallLeftGap, int smallTopBottomGap) {
        adapter.addItem(new ProductHotSaleSectionModel(getString(com.torlanix.R.string.product_nununi_product_title)),
                smallTopBottomGap,
                mediumVerticalGap,
                smallTopBottomGap);
        int index = 0;
        for (Pair<Integer, ProductCardEntity> item : productPageViewModel.getSmartTagProducts()) {
            addSmartTagProductItem(
                    smallLeftGap,
                    smallRightGap,
                    index,
                    item.getFirst(),
                    item.getSecond()
            );
            index++;
        }
    }

    /**
     * Dereferences salePageWrapper, so this and getStatusDef are valid only after setupContent.
     */
    public final String getHiddenCode() {
        return salePageWrapper.getHiddenCode();
    }

    public final String getStatusDef() {
        return salePageWrapper.getStatusDef();
    }

    /**
     * Returns the first entry of the sale page's SKU id list, or null for a missing or empty list.
     * Review navigation passes this value on.
     */
    @Nullable
    public final Integer getFirstSkuId() {
        List<Integer> skuIdList = salePageWrapper.getSaleProductSKUIdList();
        if (skuIdList == null || skuIdList.isEmpty()) {
            return null;
        }
        return skuIdList.get(0);
    }

    /**
     * Treats null and empty alike, so setupContent can call it with a list that was never in the
     * arguments.
     */
    public final boolean hasNotKeyProperties(ArrayList<NotKeyProperty> notKeyProperties) {
        return notKeyProperties != null && notKeyProperties.size() > 0;
    }

    public final boolean hasSku() {
        return salePageWrapper != null && salePageWrapper.hasSKU();
    }

    public final boolean isLoggedIn() {
        return LoginStatusHelper.isLoggedIn();
    }

    public final boolean isSalePageBundle() {
        return salePageWrapper != null && salePageWrapper.isSalePageBundle();
    }

    /**
     * Checks only the first major entry, its first SKU and that SKU's property list. It is true
     * when all three exist and the property list is non-empty.
     */
    public final boolean hasSkuProperties() {
        return (!salePageWrapper.getMajorList().isEmpty()) && salePageWrapper.getMajorList().get(0).SKUList != null && !salePageWrapper.getMajorList().get(0).SKUList.isEmpty() && !salePageWrapper.getMajorList().get(0).SKUList.get(0).PropertyList.isEmpty();
    }

    /**
     * A logged-in user goes to the review page with the sale page id, status, bundle and SKU
     * details. Anyone else goes to login, and the entry is rebuilt on return through onResume and
     * refreshReviewEntry.
     */
    public final void onReviewEntryClick(ProductReviewEntryModel item, int position) {
        if (isLoggedIn()) {
            ProductReviewEntryUtils.toProductReview(NyRouteDestinations.INSTANCE, String.valueOf(salePageId), getHiddenCode(), getStatusDef(), isSalePageBundle(), hasSku(), getFirstSkuId()).navigate(getContext());
        } else {
            NyRouteDestinations.loginRoute().navigate(getContext());
        }
    }

    /**
     * A non-empty url puts an embedded YouTube player for the extracted video id in front of the
     * given HTML. An empty url leaves the HTML unchanged. The result opens only when a navigator
     * is attached.
     */
    public final void loadYoutubeHtml(@NonNull Activity activity, @NonNull String html, @NonNull String url) {
        if (!url.isEmpty()) {
            YoutubeVideoHelper youtubeVideoHelper = new YoutubeVideoHelper(url);
            html = String.format("<iframe id=\"ytplayer\" type=\"text/html\" width=\"auto\" height=\"auto\" src=\"https://www.youtube.com/embed/%s\" frameborder=\"0\"></iframe>%s", youtubeVideoHelper.getVideoId(), html);
        }
        if (null != webViewNavigator) {
            webViewNavigator.openWebView(html);
        }
    }

    /**
     * Notifies from position 0 for getItemCount items, which rebinds every current row without the
     * full reset of notifyDataSetChanged.
     */
    public void refreshAdapter() {
        final int start = 0;
        final int end = adapter.getItemCount();
        adapter.notifyItemRangeChanged(start, end);
    }

    public void clearGap() {
        this.gapView.clear();
    }

    public void hideGap() {
        this.gapView.hide();
    }

    /**
     * Keeps whatever action bar elevation is already set instead of applying one for this
     * fragment.
     */
    @Override
    public Elevation getActionBarElevation() {
        return Elevation.DontChange;
    }

    /**
     * Feeds the hot list into the view model, whose getHotSaleProducts then drives
     * addRelatedProducts. A null hot list leaves the view model as it was.
     */
    public final void applyHotList() {
        if (null != salePageHotList) {
            productPageViewModel.updateHotSaleProducts(salePageHotList.getList());
            productCardViewModel.refresh();
        }
    }

    /**
     * Called only after addProductSections has checked that smartTagData and its product list are
     * present.
     */
    public final void applySmartTagProducts() {
        productPageViewModel.updateSmartTagProducts(smartTagData.getProductList());
        productCardViewModel.refresh();
    }

    /**
     * All three must hold: the review feature is on, the status is not NoStart, and the page is a
     * bundle, has no SKU or has SKU properties. getStatusDef must name a SalePageStatus constant,
     * since Enum.valueOf throws otherwise.
     */
    public final boolean shouldShowReviewEntry() {
        return NyConfigV2.INSTANCE.isProductReviewEnabled() &&
                SalePageStatus.valueOf(getStatusDef()) != SalePageStatus.NoStart &&
                (salePageWrapper.isSalePageBundle() || !salePageWrapper.hasSKU() || hasSkuProperties())
                ;
    }

    /**
     * Runs on each resume but acts only when the login state differs from the one the entry was
     * built with. Example: logged out at creation, the user taps the entry, logs in and returns,
     * and the entry is swapped for one built with true.
     */
    public final void refreshReviewEntry() {
        if (reviewLoggedIn != isLoggedIn()) {
            // The stored state is updated before the feature check, so a later resume with the
            // same state does nothing.
            reviewLoggedIn = isLoggedIn();
            if (NyConfigV2.INSTANCE.isProductReviewEnabled()) {
                int index = adapter.findFirstPosition(ProductReviewEntryModel.class);
                if (index != RecyclerView.NO_POSITION) {
                    adapter.getItems().remove(index);
                    // Replaces the item at the same position, so later positions do not shift. The
                    // 16dp gap matches smallTopBottomGap used when setupContent first added the
                    // entry.
                    adapter.insertItem(index,
                            new ProductReviewEntryModel(isLoggedIn()),
                            0,
                            UiUtils.dpToPx(16f, getResources().getDisplayMetrics()),
                            0);
                }
            }
        }
    }

    /**
     * 如果初始化資料完成則呼叫 setupContent
     */
    public void initIfReady() {
        // setupContent runs only from this check. When the host's data is not ready, this call
        // adds nothing and the list stays empty.
        ProductPageActivity parentActivity = (ProductPageActivity) this.getActivity();

        if (parentActivity.isDataReady()) {
            setupContent();
        }
    }

    /**
     * Maps tab 0 to detail, tab 1 to info and any other index to recommend. Each tap sends an
     * analytics event with the tab's label, then scrolls the list to that target position.
     */
    public static final class ProductTabClickListener implements ProductTabLayout.OnTabClickListener {
        public int detailPosition;
        public int infoPosition;
        public int recommendPosition;
        public RecyclerView recyclerView;
        public int tabOffset = 0;

        public ProductTabClickListener(int detailPosition, int infoPosition, int recommendPosition, RecyclerView recyclerView, int offset) {
            this.detailPosition = detailPosition;
            this.infoPosition = infoPosition;
            this.recommendPosition = recommendPosition;
            this.recyclerView = recyclerView;
            this.tabOffset = offset;
        }

        @Override
        public void onTabClick(int position) {
            if (null != recyclerView && null != recyclerView.getContext()) {
                Context context = recyclerView.getContext();
                int scrollPosition;
                if (position == 0) {
                    scrollPosition = detailPosition;

                    // GA: 點擊切換詳細內容 tab
                    AnalyticsManager.Companion.getInstance().sendGaEventWithLabel(context.getString(
                            R.string.ga_category_product_page),
                            context.getString(R.string.ga_action_product_page_click_switch_tab),
                            context.getString(R.string.ga_label_product_page_tab_detail)
                    );
                } else if (position == 1) {
                    scrollPosition = infoPosition;

                    // GA: 點擊切換商品資訊 tab
                    AnalyticsManager.Companion.getInstance().sendGaEventWithLabel(context.getString(R.string.ga_category_product_page),
                            context.getString(R.string.ga_action_product_page_click_switch_tab),
                            context.getString(R.string.ga_label_product_page_tab_info)
                    );
                } else {
                    scrollPosition = recommendPosition;

                    // GA: 點擊切換推薦 tab
                    AnalyticsManager.Companion.getInstance().sendGaEventWithLabel(context.getString(R.string.ga_category_product_page),
                            context.getString(R.string.ga_action_product_page_click_switch_tab),
                            context.getString(R.string.ga_label_product_page_tab_recommend)
                    );
                }
                // Any running fling is stopped first so it does not fight the scroll started
                // below.
                recyclerView.stopScroll();
                // When the target row is laid out and shown, the list scrolls by pixels so the row
                // lands just under the sticky tab. Example: a row top at 900 px with a 120 px tab
                // offset scrolls by 780 px.
                if (recyclerView.getLayoutManager().findViewByPosition(scrollPosition) != null && recyclerView.getLayoutManager().findViewByPosition(scrollPosition).isShown()) {
                    final int top = recyclerView.getLayoutManager().findViewByPosition(scrollPosition).getTop();
                    recyclerView.smoothScrollBy(0, top - tabOffset);
                } else {
                    // Rows not on screen fall back to position scrolling. Negative targets such as
                    // NO_POSITION clamp to 0, the top of the list.
                    recyclerView.smoothScrollToPosition(scrollPosition <= 0 ? 0 : scrollPosition);
                }
            }

        }
    }

    /**
     * Makes the real tab layout follow the tab row inside the list. While that row's top is below
     * the list's top edge, the layout is pushed down by the same amount, and otherwise it rests at
     * the top.
     */
    public static final class ProductSecondFragmentFakeTabbarScrollListener extends RecyclerView.OnScrollListener {
        public View tabbarView;
        public int tabPosition;

        public ProductSecondFragmentFakeTabbarScrollListener(View tabbarView, int tabPosition) {
            this.tabbarView = tabbarView;
            this.tabPosition = tabPosition;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View view = recyclerView.getLayoutManager().findViewByPosition(tabPosition);
            // Example: a tab row at top 300 moves the layout down 300 px. Once scrolled to top
            // -10, or off screen, the translation resets to 0 and the layout stays pinned.
            if (null != view && view.getTop() > 0) {
                tabbarView.setTranslationY(view.getTop());
            } else {
                tabbarView.setTranslationY(0);
            }
        }
    }

    /**
     * Picks the selected tab from the first visible row while scrolling. It shows the zoom button
     * only within the detail range.
     */
    public static final class ProductSecondFragmentRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        public ProductTabLayout tabLayout;
        public View stickyView;
        public int detailEnd;
        public int infoEnd;
        public int stickyHeight;

        public ProductSecondFragmentRecyclerOnScrollListener(int detailEnd,
                                                             int infoStart,
                                                             int infoEnd,
                                                             ProductTabLayout tabLayout,
                                                             View stickyView,
                                                             int stickyTabHeight) {
            this.detailEnd = detailEnd;
            this.infoEnd = infoEnd;
            this.tabLayout = tabLayout;
            this.stickyView = stickyView;
            this.stickyHeight = stickyTabHeight;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // A row whose bottom is hidden under the sticky tab (bottom at or above stickyHeight)
            // counts as scrolled past, so the next position decides.
            int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (linearLayoutManager.findViewByPosition(currentPosition).getBottom() <= stickyHeight) {
                currentPosition++;
            }
            // Example: with detailEnd 2 and infoEnd 10, position 2 whose bottom sits at 50 px
            // under a 120 px tab counts as 3 and selects info. Position 10 or later selects
            // recommend.
            if (currentPosition <= detailEnd) {
                tabLayout.selectDetailTab();
                stickyView.setVisibility(View.VISIBLE);
            } else if (currentPosition < infoEnd) {
                tabLayout.selectInfoTab();
                stickyView.setVisibility(View.INVISIBLE);
            } else {
                tabLayout.selectRecommendTab();
                stickyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * For one view type it keeps only the most recently recycled holder and hands that same
     * instance back, instead of pooling. Every other view type goes to the default pool.
     */
    public static class CachedRecyclePool extends RecyclerView.RecycledViewPool {
        public int viewType;
        public RecyclerView.ViewHolder cachedView = null;

        public CachedRecyclePool(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            // The cached holder is returned without being cleared, so repeated requests for this
            // view type receive the same holder each time.
            if (viewType == this.viewType && cachedView != null) {
                return cachedView;
            }
            return super.getRecycledView(viewType);
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            // A newer recycled holder of this view type replaces the cached one rather than
            // joining a pool.
            if (scrap.getItemViewType() == viewType) {
                cachedView = scrap;
            } else {
                super.putRecycledView(scrap);
            }
        }
    }

}
