package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.TorlaNixWSConfig;
import com.torlanix.data.model.salepage.SalePageShort;

import java.util.List;

/**
 * A promotion: its name, period, rules and notes, and one page of the sale pages it applies to. It
 * travels in a Parcel as its JSON.
 */
public class PromotionDetail implements Parcelable {
    public int PromotionId;
    public String Title;
    public String StartDateTime;
    public String EndDateTime;
    public List<String> RuleList;
    public String Description;
    public List<SalePageShort> TargetSalePageList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TorlaNixWSConfig.gson.toJson(this));
    }

    public static final Creator<PromotionDetail> CREATOR = new Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel source) {
            return TorlaNixWSConfig.gson.fromJson(source.readString(), PromotionDetail.class);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            return new PromotionDetail[size];
        }
    };
}
