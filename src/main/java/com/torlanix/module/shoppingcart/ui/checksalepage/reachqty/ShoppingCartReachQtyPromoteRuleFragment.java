/*
 * Shows one promotion's rules as a full screen. newInstance stores the PromotionDetail as a
 * parcelable argument, and onCreateView reads it back and fills the rule layout's four text views.
 * Because the detail lives in the arguments, the screen can rebuild itself when the system
 * recreates the fragment.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlanix.base.views.appcompat.ActionBarFragment;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.shoppingcart.R;

/**
 * The rules of the promotion given to newInstance: its name, period, rules and notes.
 */
public class ShoppingCartReachQtyPromoteRuleFragment extends ActionBarFragment {
    /**
     * This is the argument key newInstance writes and onCreateView reads; both must use the same
     * key.
     */
    private static final String DETAIL = "com.torlanix.shoppingcart.reachqty.promote.detail";

    public static ShoppingCartReachQtyPromoteRuleFragment newInstance(PromotionDetail promotionDetail) {
        ShoppingCartReachQtyPromoteRuleFragment fragment = new ShoppingCartReachQtyPromoteRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DETAIL, promotionDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is set on every view creation, including when the view is rebuilt after
        // returning from the back stack.
        setActionBarTitle(R.string.shoppingcart_reachqty_rule_title);
        View root = inflater.inflate(R.layout.shoppingcart_reachqty_rule, container, false);
        // A missing or null detail leaves all the layout's texts as they were inflated.
        PromotionDetail detail = requireArguments().getParcelable(DETAIL);
        if (detail != null) {
            ((TextView) root.findViewById(R.id.shoppingcart_reachqty_rule_name)).setText(detail.Title);
            ((TextView) root.findViewById(R.id.shoppingcart_reachqty_rule_period)).setText(
                    getString(R.string.shoppingcart_reachqty_period, detail.StartDateTime, detail.EndDateTime));
            // Rules are joined one per line, so ["A", "B"] shows two lines. A null list leaves the
            // rules view untouched.
            if (detail.RuleList != null) {
                ((TextView) root.findViewById(R.id.shoppingcart_reachqty_rule_rules)).setText(TextUtils.join("\n", detail.RuleList));
            }
            ((TextView) root.findViewById(R.id.shoppingcart_reachqty_rule_description)).setText(detail.Description);
        }
        return root;
    }
}
