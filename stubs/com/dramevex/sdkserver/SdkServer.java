package com.dramevex.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (its sign-in and billing service), on 127.0.0.1 at a port chosen
 * at start. It takes form-encoded POSTs and answers {"code":0,"msg":...,"data":...}, code 0 being
 * success, computing each answer from the request. Orders are unpaid unless a test's own call
 * sets them paid.
 */
public class SdkServer implements HttpHandler {
    public static final int CODE_EMPTY_DEVICE = 1001;
    public static final int CODE_INVALID_TOKEN = 1002;
    public static final int CODE_CHARGE_LIMIT = 2001;
    public static final float SINGLE_PAYMENT_LIMIT = 1000f;

    private final HttpServer server;
    private final Map<String, String> uidByToken = new ConcurrentHashMap<String, String>();
    private final Map<String, JSONArray> couponsByGoods = new ConcurrentHashMap<String, JSONArray>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private volatile boolean paid;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * For tests only: orders created from now on come back paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void addDiscount(String goodsId, JSONObject coupon) {
        if (!couponsByGoods.containsKey(goodsId)) {
            couponsByGoods.put(goodsId, new JSONArray());
        }
        couponsByGoods.get(goodsId).put(coupon);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            if (path.equals("/login")) {
                answer = login(form);
            } else if (path.equals("/role")) {
                answer = role(form);
            } else if (path.equals("/order")) {
                answer = order(form);
            } else if (path.equals("/discount")) {
                JSONArray coupons = couponsByGoods.get(form.get("orderGoodsId"));
                answer = answer(0, "ok", coupons == null ? new JSONArray() : coupons);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        String deviceId = form.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return answer(CODE_EMPTY_DEVICE, "device id is empty", null);
        }
        String uid = sha256(form.get("app_id") + ":" + deviceId).substring(0, 12);
        String token = UUID.randomUUID().toString();
        uidByToken.put(token, uid);
        return answer(0, "login ok", new JSONObject().put("uid", uid).put("token", token)
                .put("userName", "player_" + uid.substring(0, 6)));
    }

    private JSONObject role(Map<String, String> form) throws JSONException {
        String uid = form.get("token") == null ? null : uidByToken.get(form.get("token"));
        if (uid == null || !uid.equals(form.get("uid"))) {
            return answer(CODE_INVALID_TOKEN, "token is invalid", null);
        }
        return answer(0, "role " + form.get("role_name") + " uploaded", new JSONObject().put("role_id", form.get("role_id")));
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        float amount = Float.parseFloat(form.get("amount"));
        if (amount > SINGLE_PAYMENT_LIMIT) {
            return answer(CODE_CHARGE_LIMIT, "单笔充值" + amount + "元，超过单笔限额" + SINGLE_PAYMENT_LIMIT + "元", null);
        }
        String orderNo = "S" + form.get("productOrderNo") + "-" + orderCount.incrementAndGet();
        JSONObject data = new JSONObject().put("orderNo", orderNo).put("paid", paid);
        if ("7".equals(form.get("pay_type"))) {
            String nonce = sha256(orderNo + amount).substring(0, 32);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("partnerId", sha256(String.valueOf(form.get("app_id"))).substring(0, 10))
                    .put("prepayId", "wx" + sha256(orderNo).substring(0, 30))
                    .put("nonceStr", nonce).put("timeStamp", timeStamp).put("packageValue", "Sign=WXPay")
                    .put("sign", sha256(orderNo + nonce + timeStamp).toUpperCase());
        }
        return answer(0, paid ? "order paid" : "order not paid", data);
    }

    private static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
