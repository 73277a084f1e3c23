package com.torlanix.data.model.promotion;

import com.torlanix.data.GsonParcelable;
import com.torlanix.data.model.salepage.SalePageShort;

import java.util.List;

/**
 * A promotion: its name, period, rules and notes, and one page of the sale pages it applies to. It
 * travels in a Parcel as its JSON.
 */
public class PromotionDetail extends GsonParcelable {
    public int PromotionId;
    public String Title;
    public String StartDateTime;
    public String EndDateTime;
    public List<String> RuleList;
    public String Description;
    public List<SalePageShort> TargetSalePageList;

    public static final GsonParcelable.Creator<PromotionDetail> CREATOR = new GsonParcelable.Creator<>(PromotionDetail.class);
}
