/*
 * Promotion area of the backend replacement: a promotion of the catalogue ("promotions") with one page of its
 * target sale pages, by offset and count, and the promo codes the shop takes ("promoCodes"). The target
 * pages join the cart's sale pages ("salePages": one SKU, STOCK in stock) so that they can be bought.
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class PromotionApi {
    private static final int STOCK = 10;

    private PromotionApi() {
    }

    public static void register() {
        JsonObject salePages = ShopBackend.catalogue.getAsJsonObject("salePages");
        for (JsonElement promotion : ShopBackend.catalogue.getAsJsonArray("promotions")) {
            for (JsonElement element : promotion.getAsJsonObject().getAsJsonArray("TargetSalePageList")) {
                JsonObject target = element.getAsJsonObject(), page = new JsonObject(), skus = new JsonObject();
                String id = target.get("SalePageId").getAsString();
                if (salePages == null || salePages.has(id)) continue;
                skus.addProperty(id + "0", STOCK);
                page.add("Title", target.get("Title"));
                page.add("Price", target.get("Price"));
                page.add("Skus", skus);
                salePages.add(id, page);
            }
        }
        ShopBackend.route("GET", "/api/promotion/detail", r -> {
            JsonObject promotion = find(r.intParam("promotionId", 0)).deepCopy();
            JsonArray all = promotion.remove("TargetSalePageList").getAsJsonArray(), page = new JsonArray();
            int offset = Math.max(0, r.intParam("offset", 0));
            int end = Math.min(all.size(), offset + r.intParam("count", all.size()));
            for (int i = offset; i < end; i++) page.add(all.get(i));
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
                if (target.getAsJsonObject().get("SalePageId").getAsInt() == salePageId) {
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
