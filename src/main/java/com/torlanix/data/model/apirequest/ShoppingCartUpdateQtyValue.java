package com.torlanix.data.model.apirequest;

/**
 * Body of a cart quantity update: the line (sale page, SKU, group, and "PointsPay" with its id for a
 * points-pay line) and its new quantity.
 */
public class ShoppingCartUpdateQtyValue {
    public int SalePageId, ShopId, SaleProductSKUId, SalePageGroupSeq, Qty, OptionalTypeId;
    public String OptionalTypeDef;
}
