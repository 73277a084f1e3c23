/*
 * The stores area of the backend replacement: a shop's physical stores (catalogue "stores", by shop id),
 * filtered by city (provinceId) and area (cityId), nearest first from lat/lng when given, paged by
 * offset/count; and the city/area tree of the picker, built from the same stores.
 */
package com.torlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StoreApi {
    private StoreApi() {
    }

    public static void register() {
        ShopBackend.route("GET", "/api/stores/list", StoreApi::list);
        ShopBackend.route("GET", "/api/stores/areas", StoreApi::areas);
    }

    private static List<JsonObject> stores(ShopBackend.Request request) {
        List<JsonObject> stores = new ArrayList<>();
        JsonElement shop = ShopBackend.catalogue.getAsJsonObject("stores").get(request.param("shopId"));
        if (shop != null) shop.getAsJsonArray().forEach(e -> stores.add(e.getAsJsonObject()));
        return stores;
    }

    private static Object list(ShopBackend.Request request) {
        int province = request.intParam("provinceId", 0), city = request.intParam("cityId", 0);
        List<JsonObject> stores = stores(request);
        stores.removeIf(s -> province != 0 && s.get("cityId").getAsInt() != province
                || city != 0 && s.get("areaId").getAsInt() != city);
        if (request.param("lat") != null && request.param("lng") != null) {
            double lat = Double.parseDouble(request.param("lat")), lng = Double.parseDouble(request.param("lng"));
            stores.sort(Comparator.comparingDouble(s -> distance(lat, lng, s)));
        }
        int offset = Math.min(request.intParam("offset", 0), stores.size());
        int end = Math.min(offset + request.intParam("count", 10), stores.size());
        return Map.of("totalCount", stores.size(), "list", stores.subList(offset, end));
    }

    /** Great-circle distance in km. */
    private static double distance(double lat, double lng, JsonObject store) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(store.get("latitude").getAsDouble());
        double dLng = Math.toRadians(store.get("longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static Object areas(ShopBackend.Request request) {
        Map<Integer, JsonObject> cities = new LinkedHashMap<>();
        Set<Integer> areas = new HashSet<>();
        for (JsonObject store : stores(request)) {
            JsonObject city = cities.computeIfAbsent(store.get("cityId").getAsInt(), id -> node(id, store.get("cityName")));
            if (store.has("overSea")) city.add("isOverSea", store.get("overSea"));
            if (areas.add(store.get("areaId").getAsInt())) {
                city.getAsJsonArray("children").add(node(store.get("areaId").getAsInt(), store.get("areaName")));
            }
        }
        JsonObject root = node(0, null);
        cities.values().forEach(root.getAsJsonArray("children")::add);
        return root;
    }

    private static JsonObject node(int id, JsonElement name) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.add("name", name);
        node.add("children", new JsonArray());
        return node;
    }
}
