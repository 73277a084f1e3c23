/*
 * Hosts the promotion rule screen. createContentFragment reads the PromotionDetail parcel from the
 * intent extras through the argument provider and passes it to the rule fragment's newInstance.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import androidx.fragment.app.Fragment;

import com.torlanix.activity.NyBaseContentFragmentActivity;
import com.torlanix.base.utils.navigator.argument.provider.ShoppingCartReachQtyPromoteRuleArgumentProvider;
import com.torlanix.data.model.promotion.PromotionDetail;

public class ShoppingCartReachQtyPromoteRuleActivity extends NyBaseContentFragmentActivity {

    @Override
    public Fragment createContentFragment() {
        PromotionDetail promotionDetail = new ShoppingCartReachQtyPromoteRuleArgumentProvider(getIntent().getExtras()).getBundle().getParcelable("com.torlanix.shoppingcart.reachqty.promote.detail");
        return ShoppingCartReachQtyPromoteRuleFragment.newInstance(promotionDetail);
    }
}
