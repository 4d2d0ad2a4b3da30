// Stand-in for the app's HTTP backend: a small server on 127.0.0.1 (JDK HttpServer) that keeps
// users, tokens, wallets and the rest in memory and answers the endpoints the app calls with
// results computed from the requests, as {code, message, data}.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

    /** A failed request: answered with its code and message. */
    public static class Fail extends RuntimeException {
        final int code;
        final Map<String, Object> fields = new HashMap<>();

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request's parameters (query and form fields together). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        /** The raw body and its content type, for uploads. */
        public byte[] body;
        public String type;

        public String s(String k) {
            return p.get(k);
        }

        public String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数" + k);
            return v;
        }

        public long l(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        }

        public int i(String k, int def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    public interface Route {
        Object handle(Req r);
    }

    /** A data value answered with extra top-level fields beside code, message and data. */
    public static class Extra {
        final Object data;
        final Map<String, Object> fields;

        public Extra(Object data, Map<String, Object> fields) {
            this.data = data;
            this.fields = fields;
        }
    }

    final Gson gson = new Gson();
    final Map<String, Route> routes = new HashMap<>();
    /** Ids of users, rooms, teams, ...: 10000 (system) and 10001 (secretary) are the official accounts, new ids start above them. */
    final AtomicLong ids = new AtomicLong(10001);
    /** Users by uid, each the JSON object the app's UserInfo reads. */
    public final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, Long> uidByPhone = new ConcurrentHashMap<>();
    /** Encoded passwords (as the app sends them) by uid. */
    public final Map<Long, String> passwords = new ConcurrentHashMap<>();
    public final Map<String, Long> uidByToken = new ConcurrentHashMap<>();
    public final Map<String, Long> uidByTicket = new ConcurrentHashMap<>();
    /** The last sms code sent to each phone, readable by a test. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Gold and diamonds by uid. */
    public final Map<Long, double[]> purses = new ConcurrentHashMap<>();
    /** Uploaded files by name, served back under files/. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        AccountRoutes.register(b);
        CoreRoutes.register(b);
        RoomRoutes.register(b);
        SocialRoutes.register(b);
        MiscRoutes.register(b);
        GiftRoutes.register(b);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, r);
    }

    public long newId() {
        return ids.incrementAndGet();
    }

    /** The uid that a ticket or access token in the request belongs to, else the uid parameter. */
    public long caller(Req r) {
        Long uid = r.s("ticket") == null ? null : uidByTicket.get(r.s("ticket"));
        if (uid == null && r.s("pub_ticket") != null) uid = uidByTicket.get(r.s("pub_ticket"));
        if (uid == null && r.s("access_token") != null) uid = uidByToken.get(r.s("access_token"));
        if (uid == null) uid = r.l("uid");
        if (uid == 0 || !users.containsKey(uid)) throw new Fail(401, "请先登录");
        return uid;
    }

    public Map<String, Object> user(long uid) {
        Map<String, Object> u = users.get(uid);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    public double[] purse(long uid) {
        return purses.computeIfAbsent(uid, k -> new double[2]);
    }

    /** Takes gold from a purse; too little answers 2103 as the app expects. */
    public void pay(long uid, double gold) {
        double[] p = purse(uid);
        synchronized (p) {
            if (p[0] < gold) throw new Fail(2103, "余额不足");
            p[0] -= gold;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        parse(ex.getRequestURI().getRawQuery(), r.p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            r.body = buf.toByteArray();
            r.type = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.type != null && r.type.contains("x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
        }
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        if (path.startsWith("/files/")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Route route = routes.get(path.startsWith("/") ? path.substring(1) : path);
        Map<String, Object> out = new LinkedHashMap<>();
        if (route == null) {
            out.put("code", 404);
            out.put("message", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(r);
                }
                out.put("code", 200);
                out.put("message", "success");
                if (data instanceof Extra) {
                    out.putAll(((Extra) data).fields);
                    data = ((Extra) data).data;
                }
                out.put("data", data);
            } catch (Fail f) {
                out.put("code", f.code);
                out.put("message", f.getMessage());
                out.putAll(f.fields);
            }
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
