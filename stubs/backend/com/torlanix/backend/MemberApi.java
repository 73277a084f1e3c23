/*
 * Members and login of the backend replacement: members (catalogue "members") log in with account and password,
 * or through the third-party provider (its accounts: members' ThirdPartyAccount and "thirdPartyAccounts"), whose
 * access tokens are exchanged for a session. Sessions (the AUTH cookie) and tokens are kept in memory.
 */
package com.torlanix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MemberApi {
    private static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    private static final Map<String, JsonObject> TOKENS = new HashMap<>();

    private MemberApi() {
    }

    public static void register() {
        SESSIONS.clear();
        TOKENS.clear();
        for (JsonElement member : ShopBackend.catalogue.getAsJsonArray("members")) {
            JsonObject m = member.getAsJsonObject();
            if (m.has("OAuthToken")) TOKENS.put(m.get("OAuthToken").getAsString(), m);
        }
        ShopBackend.route("POST", "/api/login", MemberApi::login);
        ShopBackend.route("POST", "/api/login/thirdparty/status", MemberApi::thirdPartyStatus);
        ShopBackend.route("POST", "/api/login/thirdparty", r -> session(TOKENS.get(r.param("accessToken")), "This login has expired."));
        ShopBackend.route("GET", "/api/member/vipHashInfo", MemberApi::vipHashInfo);
    }

    private static Object login(ShopBackend.Request r) {
        JsonObject m = find("members", "Account", r.param("account"));
        boolean ok = m != null && text(m, "Password").equals(r.param("password"));
        return session(ok ? m : null, "The account or password is incorrect.");
    }

    private static Object session(JsonObject member, String refusal) {
        if (member == null || member.has("Suspended")) {
            return Map.of("ReturnCode", "API0002", "Message", member == null ? refusal : text(member, "Suspended"));
        }
        String auth = UUID.randomUUID().toString();
        SESSIONS.put(auth, member);
        return Map.of("ReturnCode", "API0001", "Data", Map.of("Auth", auth, "UAuth", UUID.randomUUID().toString()));
    }

    private static Object thirdPartyStatus(ShopBackend.Request r) {
        if (!ShopBackend.catalogue.get("thirdPartyRegisterParam").getAsString().equals(r.param("registerParam"))) {
            return code("ShowMessage", null, "This login provider is not available.");
        }
        String account = r.param("account");
        JsonObject member = find("members", "ThirdPartyAccount", account);
        JsonObject known = member != null ? member : find("thirdPartyAccounts", "ThirdPartyAccount", account);
        if (known == null || !text(known, "ThirdPartyPassword").equals(r.param("password"))) return code("PasswordError", null, null);
        if (member == null) return code("NeedRegister", "register-" + UUID.randomUUID(), null);
        if (member.has("Suspended")) return code("ShowMessage", null, text(member, "Suspended"));
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, member);
        return code("LoginSuccess", token, null);
    }

    private static Object vipHashInfo(ShopBackend.Request r) throws Exception {
        JsonObject member = member(r);
        if (member == null) throw new ShopBackend.HttpError(401, "not logged in");
        int shopId = r.intParam("shopId", 0);
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((shopId + ":" + text(member, "Account")).getBytes(StandardCharsets.UTF_8));
        return Map.of("ReturnCode", "API0001",
                "Data", Map.of("ShopId", shopId, "MemberHash", String.format("%064x", new BigInteger(1, digest))));
    }

    /** The member whose login session the request's AUTH cookie names, or null. */
    static JsonObject member(ShopBackend.Request r) {
        return SESSIONS.get(r.headers.getOrDefault("cookie", "").replaceFirst(".*AUTH=([^;]*).*", "$1"));
    }

    private static Map<String, Object> code(String returnCode, String token, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ReturnCode", returnCode);
        answer.put("Data", token == null ? null : Map.of("Token", token));
        answer.put("Message", message);
        return answer;
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement e : ShopBackend.catalogue.getAsJsonArray(list)) {
            if (text(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }
}
