/*
 * Product area of the backend replacement: a sale page (catalogue "salePages", the cart's too, with the
 * product-page fields where it has them) with its review preview, the shop's hot list ("productHotList"),
 * the products sharing one of its smart tags, and its recommendations (other pages of its shop category).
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
            JsonObject page = CartApi.salePage(id(r));
            JsonElement category = page.get("shopCategoryId");
            return Map.of("products", cards(p -> p != page && category != null && category.equals(p.get("shopCategoryId"))));
        });
    }

    private static int id(ShopBackend.Request r) {
        return Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    private static JsonObject page(int id) {
        JsonObject page = CartApi.salePage(id);
        JsonObject salePage = page.deepCopy();
        card(page, id).entrySet().forEach(e -> salePage.add(e.getKey(), e.getValue()));
        JsonArray reviews = list(salePage.remove("reviews")), tags = list(salePage.remove("smartTags"));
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
            if (hotId.getAsInt() != id) hot.add(card(CartApi.salePage(hotId.getAsInt()), hotId.getAsInt()));
        }
        JsonObject answer = new JsonObject();
        answer.add("salePage", salePage);
        answer.add("hotList", object("list", hot));
        answer.add("smartTag", object("productList", cards(p -> p != page && tags.size() > 0
                && list(p.get("smartTags")).asList().stream().anyMatch(tags::contains))));
        return answer;
    }

    private static JsonArray cards(Predicate<JsonObject> which) {
        JsonArray cards = new JsonArray();
        for (Map.Entry<String, JsonElement> p : ShopBackend.catalogue.getAsJsonObject("salePages").entrySet()) {
            if (which.test(p.getValue().getAsJsonObject())) cards.add(card(p.getValue().getAsJsonObject(), Integer.parseInt(p.getKey())));
        }
        return cards;
    }

    private static JsonObject card(JsonObject page, int id) {
        JsonObject card = new JsonObject();
        card.addProperty("salePageId", id);
        card.add("title", page.get("Title"));
        card.add("price", page.get("Price"));
        return card;
    }

    /** A page's list field, empty where the page has none. */
    private static JsonArray list(JsonElement field) {
        return field == null ? new JsonArray() : field.getAsJsonArray();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
