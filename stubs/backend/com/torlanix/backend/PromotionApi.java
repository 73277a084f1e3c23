/*
 * Promotion area of the backend replacement: a promotion of the catalogue ("promotions") with one page of its
 * target sale pages (their ids; title and price from the catalogue's "salePages"), by offset and count, and
 * the promo codes the shop takes ("promoCodes").
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class PromotionApi {
    private PromotionApi() {
    }

    public static void register() {
        ShopBackend.route("GET", "/api/promotion/detail", r -> {
            JsonObject promotion = find(r.intParam("promotionId", 0)).deepCopy();
            JsonArray all = promotion.remove("TargetSalePageList").getAsJsonArray(), page = new JsonArray();
            int offset = Math.max(0, r.intParam("offset", 0));
            int end = Math.min(all.size(), offset + r.intParam("count", all.size()));
            for (int i = offset; i < end; i++) {
                JsonObject target = new JsonObject(), salePage = CartApi.salePage(all.get(i).getAsInt());
                target.add("SalePageId", all.get(i));
                target.add("Title", salePage.get("Title"));
                target.add("Price", salePage.get("Price"));
                page.add(target);
            }
            promotion.add("TargetSalePageList", page);
            return promotion;
        });
    }

    private static JsonObject find(int promotionId) {
        for (JsonElement p : ShopBackend.catalogue.getAsJsonArray("promotions")) {
            if (p.getAsJsonObject().get("PromotionId").getAsInt() == promotionId) return p.getAsJsonObject();
        }
        throw new ShopBackend.HttpError(404, "no promotion " + promotionId);
    }

    /** The first promotion whose target sale pages hold the sale page, or 0. */
    public static int promotionOf(int salePageId) {
        for (JsonElement p : ShopBackend.catalogue.getAsJsonArray("promotions")) {
            for (JsonElement target : p.getAsJsonObject().getAsJsonArray("TargetSalePageList")) {
                if (target.getAsInt() == salePageId) {
                    return p.getAsJsonObject().get("PromotionId").getAsInt();
                }
            }
        }
        return 0;
    }

    /** Whether the shop takes the promo code. */
    public static boolean isPromoCode(String code) {
        return ShopBackend.catalogue.getAsJsonArray("promoCodes").contains(new JsonPrimitive(code));
    }
}
