package server;

// Stand-in for the store's backend, which cannot be had: a small HTTP server that answers the
// app's calls under /customapp/api/1 (whatever the host) from the state it holds in memory,
// seeded from seed.json beside this file. The routes of each area are in their own *Routes file.

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StoreServer {
    public static final String API = "/customapp/api/1";
    public static final String IMAGES = "/customapp/images/";
    public static final String TOKEN_HEADER = "accessToken";
    public static final Gson GSON = new Gson();

    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** Thrown by a handler to refuse the request: answered with status 0 and this message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public final Store store = Store.seeded();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StoreServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "store-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        UserRoutes.register(this);
        PhoneRoutes.register(this);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        GoodsRoutes.register(this);
        VoucherRoutes.register(this);
        MemberRoutes.register(this);
        PointsRoutes.register(this);
        LoginRoutes.register(this);
        BargainRoutes.register(this);
    }

    public static StoreServer start(int port) {
        try {
            StoreServer s = new StoreServer(port);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a route: method is GET, POST (also taking PUT) or "*"; pattern is below API, with {name} parts. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, split(pattern), handler));
    }

    /** A reply with status 1; the handler adds its payload fields beside status. */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
    }

    /** A success that carries one value under key. */
    static JsonObject ok(String message, String key, JsonElement value) {
        JsonObject o = ok(message);
        o.add(key, value);
        return o;
    }

    static JsonObject refusal(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", 0);
        return o;
    }

    private static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(p -> !p.isEmpty()).toArray(String[]::new);
    }

    private void serve(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getRawPath();
            if (path.startsWith(IMAGES)) {
                byte[] uploaded = store.images.get(path.substring(IMAGES.length()));
                send(x, 200, "image/png", uploaded != null ? uploaded : png(path.substring(IMAGES.length())));
                return;
            }
            int code = 200;
            JsonObject out;
            try {
                out = dispatch(x, path);
            } catch (Refused e) {
                out = refusal(e.getMessage());
            } catch (NoRoute e) {
                code = e.code;
                out = refusal(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = refusal("服务器繁忙，请稍后再试");
            }
            send(x, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(HttpExchange x, String path) throws Exception {
        if (!path.startsWith(API + "/")) throw new NoRoute(404, "接口不存在");
        String[] parts = split(path.substring(API.length()));
        String method = x.getRequestMethod().equals("PUT") ? "POST" : x.getRequestMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(parts);
            if (params == null) continue;
            String query = x.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            pathKnown = true;
            if (!route.method.equals("*") && !route.method.equals(method)) continue;
            byte[] raw = x.getRequestBody().readAllBytes();
            String type = x.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart/");
            synchronized (store) {
                Member me = store.memberByToken(x.getRequestHeaders().getFirst(TOKEN_HEADER));
                String host = x.getRequestHeaders().getFirst("Host");
                JsonObject body = multipart ? new JsonObject() : parse(new String(raw, StandardCharsets.UTF_8));
                return route.handler.handle(new Req(params, body, me, host == null ? url() : "http://" + host, raw, type));
            }
        }
        throw pathKnown ? new NoRoute(405, "不支持的请求方式") : new NoRoute(404, "接口不存在");
    }

    private static JsonObject parse(String body) {
        if (body.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(body);
            if (e.isJsonNull()) return new JsonObject();
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Refused("请求参数格式不正确");
    }

    private static void send(HttpExchange x, int code, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    /** A small solid-colour PNG whose colour follows from the name. */
    private static byte[] png(String name) throws IOException {
        int size = 96, rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One request as a handler sees it. */
    public static class Req {
        public final Map<String, String> params;
        public final JsonObject body;
        /** The member whose token came with the request, or null. */
        public final Member member;
        private final String base;
        /** The request body as sent, and its Content-Type (or null). */
        public final byte[] raw;
        public final String type;

        Req(Map<String, String> params, JsonObject body, Member member, String base, byte[] raw, String type) {
            this.params = params;
            this.body = body;
            this.member = member;
            this.base = base;
            this.raw = raw;
            this.type = type;
        }

        /** The logged-in member; refuses the request without one. */
        public Member me() {
            if (member == null) throw new Refused("请先登录");
            return member;
        }

        /** A part of the path that the route names, or else a query parameter. */
        public String param(String name) {
            return params.get(name);
        }

        /** A body field as text, or def when absent or null. */
        public String str(String key, String def) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return def;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A body field as a whole number (number or numeric text), or def. */
        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The page of all that the body's "page" (from 1) and "pageSize" (default size) ask for. */
        public <T> List<T> page(List<T> all, int size) {
            size = Math.max(1, num("pageSize", size));
            int from = Math.min((Math.max(1, num("page", 1)) - 1) * size, all.size());
            return all.subList(from, Math.min(from + size, all.size()));
        }

        /** An absolute URL for a path this server serves (paths starting with "/"); others as they are. */
        public String abs(String path) {
            return path != null && path.startsWith("/") ? base + path : path;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String[] parts, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String seg = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), seg);
                else if (!parts[i].equals(seg)) return null;
            }
            return params;
        }
    }

    private static class NoRoute extends Exception {
        final int code;

        NoRoute(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
