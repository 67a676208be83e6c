// Stand-in for the game's backend server (not to be had here): see README, "Stand-ins".
// A small HTTP server on this machine's loopback that answers the paths the app's request classes
// build. Every request is POST <path>?json=<json> with the same JSON as the body; the answer is a
// JSON object with an int code (200 is success) and a message. It prints each request it receives.
package com.orange.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {

    /** The ICP code that users/logActivate hands out; may be empty. */
    public static final String ICP = System.getProperty("server.icp", "京ICP备00000000号");

    /** Prices of the products that can be ordered. */
    private static final Map<String, String> PRODUCTS = new HashMap<>();

    static {
        PRODUCTS.put("1001", "6.00");
        PRODUCTS.put("1002", "30.00");
        PRODUCTS.put("1003", "68.00");
    }

    private static final List<String> PLAIN = java.util.Arrays.asList("users/uplogin", "users/updata", "users/infant",
            "pay/getGpc", "reg/autoReg", "users/updateAuthCard", "reg/forgetPwd", "reg/bindMobile", "reg/sendMsg",
            "pay/createNPOrder", "pay/createAPOrder", "pay/createXXOrder");
    private static final List<String> LOGIN = java.util.Arrays.asList("users/userLogin", "reg/userReg", "reg/macReg", "reg/mobileReg");

    private static GameServer running;

    private final ServerSocket socket;
    private final String address;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger orderCount = new AtomicInteger();
    private volatile boolean payNextOrder;

    private static class Order {
        final JsonObject request;
        final String amount;
        volatile boolean paid;

        Order(JsonObject request, String amount) {
            this.request = request;
            this.amount = amount;
        }
    }

    private GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        address = "http://127.0.0.1:" + port + "/";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "game-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the server on the port of the given address, or returns the one already running. */
    public static synchronized GameServer start(String domainAddress) throws IOException {
        if (running == null) {
            running = new GameServer(java.net.URI.create(domainAddress).getPort());
            System.out.println("[server] listening at " + running.address);
        }
        return running;
    }

    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.socket.close();
            running = null;
        }
    }

    /** Marks the next order that is created paid, as the payment channel's notification would. */
    public void markNextOrderPaid() {
        payNextOrder = true;
    }

    /** The requests received so far, each as {path, json}. */
    public List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        int contentLength = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(contentLength);
        String target = requestLine.split(" ")[1];
        int query = target.indexOf('?');
        String path = (query < 0 ? target : target.substring(0, query)).replaceFirst("^/", "");
        String json = new String(body, StandardCharsets.UTF_8);
        String answer = answer(path, json);
        OutputStream out = client.getOutputStream();
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** The answer to one request, or null for a path the server does not have. */
    String answer(String path, String json) {
        if (!path.startsWith("cdn/")) {
            requests.add(new String[]{path, json});
        }
        System.out.println("[server] " + path + " " + json);
        if (path.startsWith("cdn/")) {
            JsonObject urls = new JsonObject();
            urls.addProperty("platform_url", address);
            JsonObject config = new JsonObject();
            config.add("url_address", urls);
            return config.toString();
        }
        JsonObject req = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        JsonObject res;
        if (path.equals("users/logActivate")) {
            res = result(200, "ok");
            res.addProperty("icp", ICP);
        } else if (path.equals("channel/verify_sessionid")) {
            res = verifySession(req);
        } else if (path.equals("channel/commonCreateChannelOrder")) {
            res = createOrder(req);
        } else if (path.equals("channel/checkOrderStatus")) {
            Order order = orders.get(text(req, "platformOrderId"));
            res = order == null ? result(4004, "订单不存在") : order.paid ? result(200, "支付成功") : result(4005, "订单未支付");
        } else if (LOGIN.contains(path)) {
            String name = text(req, "username").isEmpty() ? text(req, "android_id") : text(req, "username");
            res = result(200, "ok");
            res.addProperty("userid", "1" + (name.hashCode() & 0x7fffffff));
            res.addProperty("sign", digest("MD5", name));
        } else if (PLAIN.contains(path)) {
            res = result(200, "ok");
        } else {
            return null;
        }
        return res.toString();
    }

    private JsonObject verifySession(JsonObject req) {
        String sid = text(req, "access_token");
        if (sid.isEmpty()) {
            return result(4001, "登录校验失败：access_token为空");
        }
        JsonObject res = result(200, "ok");
        String userid = "1" + (sid.hashCode() & 0x7fffffff);
        res.addProperty("userid", userid);
        res.addProperty("channelUid", "uc" + digest("MD5", sid).substring(0, 12));
        res.addProperty("sign", digest("MD5", userid + "|" + sid));
        return res;
    }

    private JsonObject createOrder(JsonObject req) {
        for (String field : new String[]{"uid", "gameOrderId", "productid"}) {
            if (text(req, field).isEmpty()) {
                return result(4002, "下单失败：缺少" + field);
            }
        }
        String amount = PRODUCTS.get(text(req, "productid"));
        if (amount == null) {
            return result(4003, "下单失败：商品不存在");
        }
        String orderId = "P" + System.currentTimeMillis() + orderCount.incrementAndGet();
        Order order = new Order(req, amount);
        order.paid = payNextOrder;
        payNextOrder = false;
        orders.put(orderId, order);
        JsonObject res = result(200, "ok");
        res.addProperty("amount", amount);
        res.addProperty("platformOrderId", orderId);
        res.addProperty("cpOrderId", orderId);
        res.addProperty("accountId", text(req, "accountId"));
        res.addProperty("signType", "MD5");
        res.addProperty("callbackInfo", text(req, "game_ext"));
        res.addProperty("notify_url", address + "channel/ucNotify");
        res.addProperty("sign", digest("MD5", "accountId=" + text(req, "accountId") + "amount=" + amount
                + "cpOrderId=" + orderId + "notifyUrl=" + address + "channel/ucNotify"));
        return res;
    }

    private static JsonObject result(int code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("message", message);
        return res;
    }

    private static String text(JsonObject req, String name) {
        return req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : "";
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
