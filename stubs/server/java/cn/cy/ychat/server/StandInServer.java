package cn.cy.ychat.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers (the app API, the shop API, the object store and the IM
 * server's token check and delivery): one in-memory HTTP server on the JDK's HttpServer. Each area of the API is
 * a part that registers its paths (see the part classes); requests and replies take the shapes of the
 * app's pojo classes. Payment, bank, SMS and face-verification gateways are plain stand-ins inside
 * the parts that pay and verify nothing real.
 *
 * Start alone: java cn.cy.ychat.server.StandInServer [port] (README).
 */
public class StandInServer {

    /** Answers one request: a reply object written as JSON, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A failed call: answered as the area's failure envelope with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A reply written as it is. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Class<?>, Object> parts = new LinkedHashMap<>();
    public final Store store = new Store();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        store.register(this);
        for (Object part : new Object[]{new Accounts(this), new Friends(this), new Groups(this),
                new CollectedImages(this), new RedPackets(this), new Transfers(this), new Wallet(this),
                new Shop(this), new OAuth(this), new Im(this)}) {
            parts.put(part.getClass(), part);
        }
    }

    /** Starts the server on the port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Another part of the API, for rules that span areas (e.g. paying from the wallet). */
    public <T> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    /**
     * Registers a path, e.g. route("POST", "user/login-pwd", handler); "*" at the end matches a prefix.
     * Returns the handler the path had before, if any.
     */
    public Handler route(String method, String path, Handler handler) {
        return routes.put(method + " /" + path, handler);
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        for (int i = path.lastIndexOf('/'); handler == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            handler = routes.get(method + " " + path.substring(0, i + 1) + "*");
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Raw reply;
        try {
            Call call = new Call(exchange);
            Handler handler = find(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            if (handler == null) {
                reply = new Raw(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                Object result;
                try {
                    result = handler.handle(call);
                } catch (Fail fail) {
                    result = call.path.startsWith("/api/") ? respFail(0, fail.getMessage())
                            : fail(fail.getMessage());
                }
                reply = result instanceof Raw ? (Raw) result : new Raw(200, "application/json; charset=utf-8",
                        GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: its path, query, body and the signed-in user it carries. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;
        private JsonObject json;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    query.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toByteArray();
            }
        }

        /** The JSON body (an empty object when there is none). */
        public JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement parsed = text.startsWith("{") ? JsonParser.parseString(text) : null;
                json = parsed == null ? new JsonObject() : parsed.getAsJsonObject();
            }
            return json;
        }

        /** The JSON body read into a class of the part's own. */
        public <T> T body(Class<T> type) {
            return GSON.fromJson(json(), type);
        }

        /** A parameter from the query or the JSON body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** A parameter that must be present and not empty. */
        public String need(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("缺少参数" + name);
            }
            return value;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The user whose token the call carries (header, query or body), or a failure. */
        public Store.User user() {
            String token = header("token");
            if (token == null) {
                token = param("token");
            }
            Store.User user = store.byToken(token);
            if (user == null) {
                throw new Fail("用户不存在");
            }
            return user;
        }
    }

    /** The app API's success envelope (ResultBase). */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("isSuccessful", 1);
        reply.put("data", data);
        return reply;
    }

    /** The app API's failure envelope (ResultBase). */
    public static Map<String, Object> fail(String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("isSuccessful", 0);
        reply.put("error", error);
        return reply;
    }

    /** The shop API's success envelope (Resp). */
    public static Map<String, Object> resp(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnValue", 1);
        reply.put("data", data);
        return reply;
    }

    /** The shop API's failure envelope (Resp) with its code. */
    public static Map<String, Object> respFail(int code, String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnValue", code);
        reply.put("error", error);
        return reply;
    }

    /** A small map literal: map("a", 1, "b", 2). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String url = server.url();
        System.out.println("Server stand-in at " + url + "; point the app at it with -Dychat.api.url=" + url
                + " -Dychat.oss.endpoint=" + url + "oss -Dychat.shop.url=" + url + "api/ -Dychat.im.url=" + url.substring(0, url.length() - 1));
    }
}
