/*
 * The cart area of the shop's API: a cart per cart id (its lines, the favourites moved out of it, where it
 * was sent to checkout from) over the catalogue's sale pages, and each shop's pay, shipping and registration
 * settings. A cart the catalogue lists starts with its lines; any other cart id starts empty.
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class CartApi {
    /** The fields naming a cart line; a points-pay line has "PointsPay" and its points-pay id. */
    private static final String[] LINE_KEY = {"SalePageId", "SaleProductSKUId", "SalePageGroupSeq", "OptionalTypeDef", "OptionalTypeId"};
    private static final Map<String, JsonObject> CARTS = new HashMap<>();

    private CartApi() {
    }

    public static void register() {
        CARTS.clear();
        ShopBackend.route("GET", "/api/cart/get", r -> cartAnswer(cart(r.param("token"))));
        ShopBackend.route("POST", "/api/cart/qty", CartApi::updateQty);
        ShopBackend.route("POST", "/api/cart/remove", CartApi::remove);
        ShopBackend.route("POST", "/api/cart/favorite", CartApi::addFavorite);
        ShopBackend.route("GET", "/api/cart/count", r -> answer("API0001", "", totalQty(cart(r.param("cartId")))));
        ShopBackend.route("POST", "/api/cart/send", CartApi::send);
        ShopBackend.route("POST", "/api/cart/add", CartApi::add);
        ShopBackend.route("POST", "/api/cart/favorite/remove", r -> {
            JsonArray favorites = cart(r.param("cartId")).getAsJsonArray("favorites");
            favorites.remove(ShopBackend.GSON.toJsonTree(r.intParam("salePageId", 0)));
            return answer("API0001", "", favorites.size());
        });
        // a guest, without the AUTH cookie of a login session, checks out as a phantom member
        ShopBackend.route("GET", "/api/cart/phantom-member", r -> answer("API0001", "", MemberApi.member(r) == null));
        ShopBackend.route("GET", "/api/shop/pay-shipping", r -> {
            JsonObject shop = shop(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ShopPayTypeDisplaySettingDetailList", shop.get("PayTypes"));
            data.put("ShopShippingTypeDisplaySettingDetailList", shop.get("ShippingTypes"));
            return answer("API0001", "", data);
        });
        ShopBackend.route("GET", "/api/shop/pay-channels", r -> {
            JsonElement channels = shop(r).get("PayTypeChannels");
            if (channels == null) throw new ShopBackend.HttpError(404, "no pay type channels");
            return answer("API0001", "", Map.of("PayTypeChannelList", channels));
        });
        ShopBackend.route("GET", "/api/shop/registration-setting", r -> answer("API0001", "", shop(r).get("RegistrationRequired")));
        // the promotion screens' cart
        ShopBackend.route("GET", "/api/cart/shop", CartApi::shopCart);
    }

    /** The cart of a cart id, made on first use. */
    public static JsonObject cart(String cartId) {
        return CARTS.computeIfAbsent(cartId, id -> {
            JsonElement lines = ShopBackend.catalogue.getAsJsonObject("carts").get(id);
            JsonObject cart = new JsonObject();
            cart.add("lines", lines == null ? new JsonArray() : lines.deepCopy());
            cart.add("favorites", new JsonArray());
            return cart;
        });
    }

    private static JsonObject answer(String code, String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ReturnCode", code);
        answer.addProperty("Message", message);
        answer.add("Data", ShopBackend.GSON.toJsonTree(data));
        return answer;
    }

    /** A sale page of the catalogue; HTTP 404 where it has none. */
    static JsonObject salePage(int salePageId) {
        JsonObject page = ShopBackend.catalogue.getAsJsonObject("salePages").getAsJsonObject(String.valueOf(salePageId));
        if (page == null) throw new ShopBackend.HttpError(404, "no sale page " + salePageId);
        return page;
    }

    /** A sale page's SKUs with their stock; a page that lists none has one, its id and a 0, with 10 in stock. */
    private static JsonObject skus(int salePageId) {
        JsonObject skus = salePage(salePageId).getAsJsonObject("Skus");
        return skus != null ? skus : ShopBackend.GSON.toJsonTree(Map.of(salePageId + "0", 10)).getAsJsonObject();
    }

    private static JsonObject shop(ShopBackend.Request r) {
        JsonObject shop = ShopBackend.catalogue.getAsJsonObject("shops").getAsJsonObject(r.param("shopId"));
        if (shop == null) throw new ShopBackend.HttpError(404, "no shop " + r.param("shopId"));
        return shop;
    }

    /** The cart with each line's title, unit price (the points-pay price and pair for points-pay lines) and totals. */
    private static JsonObject cartAnswer(JsonObject cart) {
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO, weight = BigDecimal.ZERO;
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            JsonObject page = salePage(line.get("SalePageId").getAsInt()), priced = page;
            if (line.has("OptionalTypeDef") && line.get("OptionalTypeDef").getAsString().equals("PointsPay")) {
                priced = page.getAsJsonObject("PointsPay");
                line.add("PointsPayPair", priced);
            }
            line.add("Title", page.get("Title"));
            line.addProperty("PromotionId", PromotionApi.promotionOf(line.get("SalePageId").getAsInt()));
            line.add("Price", priced.get("Price"));
            total = total.add(priced.get("Price").getAsBigDecimal().multiply(line.get("Qty").getAsBigDecimal()));
            if (page.has("Weight")) weight = weight.add(page.get("Weight").getAsBigDecimal().multiply(line.get("Qty").getAsBigDecimal()));
            list.add(line);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("SalePageList", list);
        data.put("TotalQty", totalQty(cart));
        data.put("TotalPayment", total);
        data.put("TotalWeight", weight);
        return answer("API5001", "", data);
    }

    private static int totalQty(JsonObject cart) {
        int qty = 0;
        for (JsonElement line : cart.getAsJsonArray("lines")) qty += line.getAsJsonObject().get("Qty").getAsInt();
        return qty;
    }

    private static String lineKey(Function<String, String> value) {
        StringBuilder key = new StringBuilder();
        for (String name : LINE_KEY) {
            String v = value.apply(name);
            key.append(v == null || v.equals("0") ? "" : v).append('/');
        }
        return key.toString();
    }

    /** The line of the request's cart that the request names, or null. */
    private static JsonObject line(JsonObject cart, ShopBackend.Request r) {
        String key = lineKey(r::param);
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            if (lineKey(n -> line.has(n) ? line.get(n).getAsString() : null).equals(key)) return line;
        }
        return null;
    }

    private static Object updateQty(ShopBackend.Request r) {
        JsonObject line = line(cart(r.param("cartId")), r);
        if (line == null) return answer("API0002", "This item is no longer in your cart.", null);
        int qty = r.intParam("Qty", 0);
        int stock = skus(line.get("SalePageId").getAsInt()).get(line.get("SaleProductSKUId").getAsString()).getAsInt();
        if (qty < 1 || qty > stock) return answer("API0002", "Choose from 1 to " + stock + ".", null);
        line.addProperty("Qty", qty);
        return answer("API0001", "", null);
    }

    private static Object remove(ShopBackend.Request r) {
        JsonObject cart = cart(r.param("cartId"));
        JsonObject line = line(cart, r);
        if (line == null) return answer("API0002", "This item is no longer in your cart.", null);
        cart.getAsJsonArray("lines").remove(line);
        return answer("API0001", "", totalQty(cart));
    }

    private static Object addFavorite(ShopBackend.Request r) {
        salePage(r.intParam("salePageId", 0));
        JsonArray favorites = cart(r.param("cartId")).getAsJsonArray("favorites");
        JsonElement id = ShopBackend.GSON.toJsonTree(r.intParam("salePageId", 0));
        if (!favorites.contains(id)) favorites.add(id);
        return answer("API0001", "", favorites.size());
    }

    private static Object send(ShopBackend.Request r) {
        JsonObject cart = cart(r.param("cartId"));
        if (cart.getAsJsonArray("lines").isEmpty()) return answer("API0002", "Your cart is empty.", null);
        cart.addProperty("StartFrom", r.param("startFrom"));
        return answer("API0001", "", totalQty(cart));
    }

    /**
     * The cart as the promotion screens read it for a shop and promo code: API5003 while the shop's Status is
     * "Closed", API5009 while it is "Busy", API5004 for an empty cart, API5002 for a promo code the shop
     * doesn't take.
     */
    private static Object shopCart(ShopBackend.Request r) {
        JsonObject shop = shop(r);
        String status = shop.has("Status") ? shop.get("Status").getAsString() : "";
        if (status.equals("Closed")) return answer("API5003", "The shop is closed now.", null);
        if (status.equals("Busy")) return answer("API5009", "The shop is busy. Try again?", null);
        JsonObject answer = cartAnswer(cart(r.param("cartId")));
        String code = r.param("promoCode");
        if (answer.getAsJsonObject("Data").getAsJsonArray("SalePageList").isEmpty()) {
            answer.addProperty("ReturnCode", "API5004");
            answer.addProperty("Message", "Your cart is empty.");
        } else if (code != null && !code.isEmpty() && !PromotionApi.isPromoCode(code)) {
            answer.addProperty("ReturnCode", "API5002");
            answer.addProperty("Message", "Promo code " + code + " can't be used.");
        }
        return answer;
    }

    /** Adds one of the sale page's first SKU in stock: to its plain line when the cart has one, else as a new line. */
    private static Object add(ShopBackend.Request r) {
        JsonObject cart = cart(r.param("cartId"));
        JsonArray lines = cart.getAsJsonArray("lines");
        int salePageId = r.intParam("salePageId", 0), seq = 0;
        for (Map.Entry<String, JsonElement> sku : skus(salePageId).entrySet()) {
            int stock = sku.getValue().getAsInt();
            if (stock < 1) continue;
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                seq = Math.max(seq, line.get("SalePageGroupSeq").getAsInt());
                if (line.has("OptionalTypeDef") || line.get("SalePageId").getAsInt() != salePageId
                        || !line.get("SaleProductSKUId").getAsString().equals(sku.getKey())) continue;
                if (line.get("Qty").getAsInt() >= stock) return answer("API0002", "Choose from 1 to " + stock + ".", null);
                line.addProperty("Qty", line.get("Qty").getAsInt() + 1);
                return answer("API0001", "", totalQty(cart));
            }
            JsonObject line = new JsonObject();
            line.addProperty("SalePageId", salePageId);
            line.addProperty("SaleProductSKUId", Integer.parseInt(sku.getKey()));
            line.addProperty("SalePageGroupSeq", seq + 1);
            line.addProperty("Qty", 1);
            lines.add(line);
            return answer("API0001", "", totalQty(cart));
        }
        return answer("API0002", "This item is sold out.", null);
    }
}
