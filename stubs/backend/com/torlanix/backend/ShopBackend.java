/*
 * Stand-in for the shop's web API, which can't be had here: a small HTTP server on 127.0.0.1, at the port
 * of the app's api_base_url setting. It keeps real state in memory (members, carts, favourites) over the
 * catalogue data it ships (stubs/backend/catalogue/*.json, merged into one object) and computes each answer
 * from that state and the request. Each area of the API registers its routes from its own class.
 */
package com.torlanix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torlanix.base.config.NyConfigV2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShopBackend {
    /** One request: method, path, and its parameters from the query, a form body or a JSON object body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }
    }

    public interface Handler {
        /** Returns the answer, written as JSON (a String is written as it is, as HTML where it starts with '<'). */
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new Gson();
    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static HttpServer server;
    /** The catalogue: every top-level key of every file in stubs/backend/catalogue. */
    public static JsonObject catalogue;

    private ShopBackend() {
    }

    /** Starts the server once, with fresh state. */
    public static synchronized void start() throws IOException {
        reset();
        if (server != null) return;
        URI base = URI.create(NyConfigV2.INSTANCE.getApiBaseUrl());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", ShopBackend::serve);
        server.start();
    }

    /** Drops all state and reloads the catalogue. */
    public static synchronized void reset() throws IOException {
        catalogue = new JsonObject();
        File[] files = new File("stubs/backend/catalogue").listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                JsonObject part = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
                for (String key : part.keySet()) catalogue.add(key, part.get(key));
            }
        }
        ROUTES.clear();
        // each area of the API registers its routes here
        ProductApi.register();
        CartApi.register();
        CheckoutApi.register();
        MemberApi.register();
        StoreApi.register();
        PromotionApi.register();
        ChatBotPage.register();
    }

    /** Answers method + path (a path ending in '*' matches every path that starts with it). */
    public static void route(String method, String path, Handler handler) {
        ROUTES.add(new Object[]{method, path, handler});
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> request.params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
        } else {
            parseForm(body, request.params);
        }
        int status = 200;
        String answer;
        try {
            Handler handler = find(request);
            if (handler == null) throw new HttpError(404, "no route " + request.method + " " + request.path);
            Object result;
            synchronized (ShopBackend.class) {
                result = handler.handle(request);
            }
            answer = result instanceof String ? (String) result : GSON.toJson(result);
        } catch (HttpError e) {
            status = e.status;
            answer = GSON.toJson(Map.of("ReturnCode", "API" + status, "Message", e.getMessage()));
        } catch (Exception e) {
            status = 500;
            answer = GSON.toJson(Map.of("ReturnCode", "API500", "Message", String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized Handler find(Request request) {
        for (Object[] route : ROUTES) {
            String path = (String) route[1];
            boolean match = path.endsWith("*") ? request.path.startsWith(path.substring(0, path.length() - 1))
                    : request.path.equals(path);
            if (route[0].equals(request.method) && match) return (Handler) route[2];
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
