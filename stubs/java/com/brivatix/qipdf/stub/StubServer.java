/*
 * Stand-in for the app's three API hosts (account-host, member-host and update-host .example):
 * answers every path of network/RequestApiService on 127.0.0.1, form fields in, JSON out in the
 * ResponseData / ResponseDataVip envelope (code, msg, data). Plans, coupon, logged-out offer and
 * latest release come from stub-data.json. Sign-in by SMS code prints the code to its log (no real
 * SMS); billing always answers unpaid; member/me never answers VIP. Tokens carry the phone and a
 * digest, so a restart keeps users logged in. Start: main(port) or start(port), then run the app
 * with -Dqipdf.api=http://127.0.0.1:PORT.
 */
package com.brivatix.qipdf.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private static final String SALT = "qipdf-stub";
    private final HttpServer server;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, String[]> smsKeys = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Set<String> orders = ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" to this phone, as printed to the log. */
    public String smsCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server: " + s.url());
        System.out.println("run the app with -Dqipdf.api=" + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("qipdf stand-in update package " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject body = answer(path, f);
            send(ex, body == null ? 404 : 200, "application/json; charset=utf-8",
                    (body == null ? "{\"code\":404,\"msg\":\"无此接口\"}" : body.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "/api/phoneverificationcodestwo": {
                String phone = f.get("phone");
                if (phone == null || phone.isEmpty()) return fail(1, "手机号不能为空");
                String code = String.format("%04d", random.nextInt(10000));
                String key = "vk" + Long.toHexString(random.nextLong());
                smsKeys.put(key, new String[]{phone, code});
                lastCodes.put(phone, code);
                System.out.println("[短信] " + phone + " 验证码: " + code);
                return ok(obj("key", key));
            }
            case "/api/own/sms/authorizations": {
                String[] sent = smsKeys.get(String.valueOf(f.get("verification_key")));
                if (sent == null) return fail(1, "请先获取验证码");
                if (!sent[1].equals(f.get("verification_code"))) return fail(1, "验证码错误");
                smsKeys.remove(f.get("verification_key"));
                return ok(user(sent[0]));
            }
            case "/api/authorizations/refresh": {
                String phone = owner(f.get("refresh_token"), "r");
                return phone == null ? fail(1007, "登录已失效，请重新登录") : ok(user(phone));
            }
            case "/api/authorizations/app_weixin_login": {
                String code = f.get("code");
                return code == null ? fail(1, "微信授权失败") : ok(user("wx" + digest(code).substring(0, 8)));
            }
            case "/api/products/sku_no_login":
                return ok(data.get("skus"));
            case "/api/orders/alipay_app/json":
            case "/api/orders/wechat_app/json": {
                if (f.get("sku_id") == null) return fail(1, "缺少商品");
                String no = "QP" + System.currentTimeMillis() + random.nextInt(1000);
                orders.add(no);
                String payInfo;
                if (path.contains("wechat")) {
                    JsonObject p = obj("appid", "stub_appid");
                    p.addProperty("partnerid", "stub_partner");
                    p.addProperty("prepayid", "wx" + no);
                    p.addProperty("package", "Sign=WXPay");
                    p.addProperty("noncestr", Long.toHexString(random.nextLong()));
                    p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    p.addProperty("sign", digest(no).substring(0, 32));
                    payInfo = p.toString();
                } else {
                    payInfo = "app_id=stub&biz_content=" + no + "&sign=" + digest(no).substring(0, 32);
                }
                JsonObject o = obj("order_no", no);
                o.addProperty("pay_info", payInfo);
                return ok(o);
            }
            case "/api/orders/status": {
                if (!orders.contains(String.valueOf(f.get("order_no")))) return fail(1, "订单不存在");
                JsonObject o = new JsonObject();
                o.addProperty("order_status", 0);
                return ok(o);
            }
            case "/api/member/me": {
                if (owner(f.get("access_token"), "a") == null) return fail(1001, "token无效");
                JsonObject o = new JsonObject();
                o.addProperty("role_id", 1);
                o.addProperty("is_expired", false);
                return ok(o);
            }
            case "/api/authorizations/apply_auth_guest":
            case "/api/authorizations/apply_auth_member":
                return ok(obj("auth_code", "AC" + digest(String.valueOf(f.get("request_code"))).substring(0, 24)));
            case "/api/couponcode/info":
                return data.has("coupon") ? ok(data.get("coupon")) : fail(1, "暂无抵扣券");
            case "/activeconfig/info":
                return data.has("offer") ? ok(data.get("offer")) : fail(1, "暂无活动");
            case "/api/android/app/checkupdate": {
                JsonObject rel = data.getAsJsonObject("release");
                JsonObject o = obj("app_update_type", "0");
                if (newer(rel.get("app_ver_name").getAsString(), String.valueOf(f.get("pkv")))) {
                    o = rel.deepCopy();
                    o.remove("file");
                    o.addProperty("app_update_type", "1");
                    o.addProperty("app_down_url", url() + "/download/" + rel.get("file").getAsString());
                }
                return ok(o);
            }
            default:
                return null;
        }
    }

    private JsonObject user(String phone) {
        JsonObject u = obj("phone", phone);
        u.addProperty("access_token", token("a", phone));
        u.addProperty("refresh_token", token("r", phone));
        return u;
    }

    /** kind.base64(phone).nonce.digest: readable again after a restart. */
    private String token(String kind, String phone) {
        String head = kind + "." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(phone.getBytes(StandardCharsets.UTF_8)) + "." + Long.toHexString(random.nextLong());
        return head + "." + digest(head).substring(0, 32);
    }

    /** The phone a token of this kind carries, or null for one this server did not make. */
    private String owner(String token, String kind) {
        String[] p = token == null ? new String[0] : token.split("\\.");
        if (p.length != 4 || !p[0].equals(kind)) return null;
        String head = p[0] + "." + p[1] + "." + p[2];
        if (!digest(head).substring(0, 32).equals(p[3])) return null;
        try {
            return new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String digest(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((SALT + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when version a is above b, compared number by number ("1.10.0" > "1.9.2"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? num(x[i]) : 0, n = i < y.length ? num(y[i]) : 0;
            if (m != n) return m > n;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject o = fail(0, "success");
        o.add("data", d);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
