/*
 * The checkout area of the shop's API: a cart sent to checkout with a pay type and a shipping type its shop
 * offers becomes an order, and the answer names the order's pay-ready page (with the pay type's notice as its
 * message, when it has one).
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutApi {
    private static final List<JsonObject> ORDERS = new ArrayList<>();

    private CheckoutApi() {
    }

    public static void register() {
        ORDERS.clear();
        ShopBackend.route("POST", "/api/cart/checkout", CheckoutApi::checkout);
        ShopBackend.route("GET", "/pay/ready", r -> {
            int id = r.intParam("orderId", 0);
            if (id < 1 || id > ORDERS.size()) throw new ShopBackend.HttpError(404, "no order " + id);
            JsonObject order = ORDERS.get(id - 1);
            return "<html><body>Order " + id + ": " + order.get("PayType").getAsString() + ", "
                    + order.get("ShippingType").getAsString() + "</body></html>";
        });
    }

    private static Object checkout(ShopBackend.Request r) {
        JsonObject cart = CartApi.cart(r.param("cartId"));
        JsonObject shop = ShopBackend.catalogue.getAsJsonObject("shops").getAsJsonObject(r.param("shopId"));
        if (shop == null) throw new ShopBackend.HttpError(404, "no shop " + r.param("shopId"));
        JsonObject pay = find(shop.getAsJsonArray("PayTypes"), "PayType", r.param("payType"));
        JsonObject shipping = find(shop.getAsJsonArray("ShippingTypes"), "ShippingType", r.param("shippingType"));
        JsonObject answer = new JsonObject();
        if (cart.getAsJsonArray("lines").isEmpty() || pay == null || shipping == null) {
            answer.addProperty("ReturnCode", "API0002");
            answer.addProperty("Message", pay == null || shipping == null
                    ? "Choose a payment and a shipping type that the shop offers." : "Your cart is empty.");
            return answer;
        }
        JsonObject order = new JsonObject();
        order.addProperty("PayType", r.param("payType"));
        order.addProperty("ShippingType", r.param("shippingType"));
        ORDERS.add(order);
        answer.addProperty("ReturnCode", "API0001");
        answer.addProperty("Message", pay.has("Notice") ? pay.get("Notice").getAsString() : "");
        answer.addProperty("Data", "http://" + r.headers.get("host") + "/pay/ready?orderId=" + ORDERS.size());
        return answer;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }
}
