/*
 * Product area of the backend replacement: a sale page (catalogue "productPages") with its review preview,
 * the shop's hot list ("productHotList"), the products sharing one of its smart tags, and its
 * recommendations (other pages of its shop category).
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Predicate;

public final class ProductApi {
    private static final int PREVIEW_SIZE = 3;

    private ProductApi() {
    }

    public static void register() {
        ShopBackend.route("GET", "/api/product/salepage/*", r -> page(id(r)));
        ShopBackend.route("GET", "/api/product/recommend/*", r -> {
            JsonObject page = find(id(r));
            int category = page.get("shopCategoryId").getAsInt();
            return Map.of("products", cards(p -> p != page && p.get("shopCategoryId").getAsInt() == category));
        });
    }

    private static int id(ShopBackend.Request r) {
        return Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    private static JsonObject find(int id) {
        for (JsonElement p : ShopBackend.catalogue.getAsJsonArray("productPages")) {
            if (p.getAsJsonObject().get("salePageId").getAsInt() == id) return p.getAsJsonObject();
        }
        throw new ShopBackend.HttpError(404, "no sale page " + id);
    }

    private static JsonObject page(int id) {
        JsonObject page = find(id);
        JsonObject salePage = page.deepCopy();
        JsonArray reviews = salePage.remove("reviews").getAsJsonArray();
        JsonArray tags = salePage.remove("smartTags").getAsJsonArray();
        JsonObject preview = new JsonObject();
        double sum = 0;
        JsonArray latest = new JsonArray();
        for (int i = 0; i < reviews.size(); i++) {
            sum += reviews.get(i).getAsJsonObject().get("score").getAsInt();
            if (i < PREVIEW_SIZE) latest.add(reviews.get(i));
        }
        preview.addProperty("isVisible", reviews.size() > 0);
        preview.addProperty("totalCount", reviews.size());
        preview.addProperty("averageScore", reviews.size() == 0 ? 0 : sum / reviews.size());
        preview.add("reviews", latest);
        salePage.add("reviewPreview", preview);

        JsonArray hot = new JsonArray();
        for (JsonElement hotId : ShopBackend.catalogue.getAsJsonArray("productHotList")) {
            if (hotId.getAsInt() != id) hot.add(card(find(hotId.getAsInt())));
        }
        JsonObject answer = new JsonObject();
        answer.add("salePage", salePage);
        answer.add("hotList", object("list", hot));
        answer.add("smartTag", object("productList", cards(p -> p != page && tags.size() > 0
                && p.getAsJsonArray("smartTags").asList().stream().anyMatch(tags::contains))));
        return answer;
    }

    private static JsonArray cards(Predicate<JsonObject> which) {
        JsonArray cards = new JsonArray();
        for (JsonElement p : ShopBackend.catalogue.getAsJsonArray("productPages")) {
            if (which.test(p.getAsJsonObject())) cards.add(card(p.getAsJsonObject()));
        }
        return cards;
    }

    private static JsonObject card(JsonObject page) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"salePageId", "title", "price"}) card.add(key, page.get(key));
        return card;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
