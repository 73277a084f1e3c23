/*
 * Shows the cart as text. refresh fetches the cart and the shop's pay and shipping settings, and
 * each answer rewrites its own half of one summary while the other half is reused from cartText or
 * settingText. On a fresh start the checkout step can be added over the summary. The settings are
 * also exposed through two getters. A failed step removes whatever fragment sits in the content
 * frame and refreshes.
 */
package com.torlanix.module.shoppingcart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlanix.data.ReturnCodeType;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShopPayTypeDisplaySettingDetail;
import com.torlanix.data.model.shoppingcart.v4.ShopShippingTypeDisplaySettingDetail;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.service.OnFetchShopShippingListener;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.ShoppingCartCheckoutAndDeliveryFragment;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutPaySettingDetail;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.data.CheckoutShippingSettingDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart screen. On every start it fetches the shopper's cart and the shop's pay and shipping settings,
 * and shows them plainly in its content frame, where the cart's steps are shown.
 */
public class ShoppingCartActivity extends AbsShoppingCartDataActivity {
    /** Intent extra naming the step shown over the cart on start: STEP_CHECKOUT, the checkout-and-delivery step. */
    public static final String EXTRA_STEP = "step";
    public static final String STEP_CHECKOUT = "checkout";
    /**
     * These start as empty settings, so the getters have a value before the first fetch answers.
     */
    private CheckoutPaySettingDetail payTypeSetting = new CheckoutPaySettingDetail();
    private CheckoutShippingSettingDetail shippingSetting = new CheckoutShippingSettingDetail();
    private TextView summaryView;
    /**
     * Each half of the summary as last shown; the other fetch's answer reuses it, so the two
     * answers may arrive in either order.
     */
    private String cartText = "";
    private String settingText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcart_activity);
        setTitle(R.string.shoppingcart_title);
        summaryView = findViewById(R.id.shoppingcart_summary);
        // Only on a fresh start: after recreation the fragment manager restores the step, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null && STEP_CHECKOUT.equals(getIntent().getStringExtra(EXTRA_STEP))) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shoppingcart_content_frame, ShoppingCartCheckoutAndDeliveryFragment.newInstance()).commit();
        }
    }

    /** Also keeps the settings, for the checkout step's lists. */
    @Override
    public void fetchShopShipping(OnFetchShopShippingListener shippingListener) {
        // Wraps the caller's listener so that every fetch, refresh's included, also keeps the
        // settings; with a null listener they are only stored.
        super.fetchShopShipping((pay, shipping) -> {
            payTypeSetting = pay;
            shippingSetting = shipping;
            if (shippingListener != null) shippingListener.onFetched(pay, shipping);
        });
    }

    public CheckoutPaySettingDetail getPayTypeSetting() {
        return payTypeSetting;
    }

    public CheckoutShippingSettingDetail getCheckoutShippingSettingDetail() {
        return shippingSetting;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    /** Fetches the cart and the settings again; each answer fills its part of the summary. */
    public void refresh() {
        // A failed cart call is logged as GetShoppingCart and shows the load error with the code
        // from the error callback, keeping the settings half.
        fetchShoppingCartFromApi(cart -> showSummary(describe(cart), settingText), (host, code, throwable) -> {
            logApiError(throwable, "GetShoppingCart");
            showSummary(getString(R.string.shoppingcart_load_error, code), settingText);
        });
        // Lists the pay types and the shipping types by display name, joined with ", "; an empty
        // list leaves its line with nothing after the label.
        fetchShopShipping((pay, shipping) -> {
            List<String> payTypes = new ArrayList<>();
            for (ShopPayTypeDisplaySettingDetail payType : pay.getPayTypeDisplaySettings()) {
                payTypes.add(payType.getDisplayName());
            }
            List<String> shippingTypes = new ArrayList<>();
            for (ShopShippingTypeDisplaySettingDetail shippingType : shipping.getShippingTypeDisplaySettings()) {
                shippingTypes.add(shippingType.getDisplayName());
            }
            showSummary(cartText, getString(R.string.shoppingcart_pay_types, TextUtils.join(", ", payTypes)) + "\n"
                    + getString(R.string.shoppingcart_shipping_types, TextUtils.join(", ", shippingTypes)));
        });
    }

    /** A line per item (with its points for points-pay items) and the totals; else the server's message. */
    private String describe(ShoppingCartV4 cart) {
        ShoppingCartData data = cart.getData();
        // Anything other than return code API5001 with data is treated as no cart, and the
        // server's message shows instead, as "null" when there is none.
        if (ReturnCodeType.from(cart.getReturnCode()) != ReturnCodeType.API5001 || data == null) {
            return String.valueOf(cart.getMessage());
        }
        // An empty item list shows the empty-cart text instead of lines and totals.
        if (data.getSalePageList().isEmpty()) {
            return getString(R.string.shoppingcart_empty);
        }
        StringBuilder text = new StringBuilder();
        for (SalePageList item : data.getSalePageList()) {
            text.append(getString(R.string.shoppingcart_item, item.getTitle(), item.getQty(), item.getPrice()));
            // Points-pay items show points per unit times quantity; for example, 150 points with
            // qty 2 show 300.
            if (item.isPointsPayPair()) {
                text.append(' ').append(getString(R.string.shoppingcart_item_points, item.getPointsPayPair().getPoints() * item.getQty()));
            }
            text.append('\n');
        }
        // The totals come from the server's TotalQty and TotalPayment, not from adding up the
        // lines.
        return text.append(getString(R.string.shoppingcart_total, data.getTotalQty(), data.getTotalPayment())).toString();
    }

    /**
     * Stores both halves before writing the view, so the next answer can rebuild the other half;
     * the halves are separated by a blank line.
     */
    private void showSummary(String cart, String setting) {
        cartText = cart;
        settingText = setting;
        summaryView.setText(cartText + "\n\n" + settingText);
    }

    /** A failed step sends the shopper back to the cart as the server now has it. */
    @Override
    public void onShoppingCartError(String url) {
        // Removes whichever step fragment is in the content frame, if any, before fetching again.
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
        if (step != null) getSupportFragmentManager().beginTransaction().remove(step).commit();
        refresh();
    }
}
