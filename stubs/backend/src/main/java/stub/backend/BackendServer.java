/*
 * Backend replacement: stands in for the app's remote API server (and, on their own host names, the S3 bucket,
 * the Cognito identity service, Branch's link service and Facebook's Graph API), none of which can be had here.
 * An in-memory HTTPS server on 127.0.0.1:443 (or the loopback address backend.ip) in the test or start JVM; the app reaches it unchanged through
 * JVM settings made by the build (a hosts file naming these hosts as 127.0.0.1 and a trust store holding the
 * certificate made for them). Each route does the real work on the stored data (see the *Routes classes).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    public static final String API_HOST = "api.app-backend.example";
    /** The app sends API_VERSION_UPDATE; below this the server answers 426 (a test may raise it). */
    public volatile int minimumApiVersion = Integer.getInteger("backend.minApiVersion", 1);
    /** The billing stand-in: whether a promotion's charge is paid; unpaid, the promotion routes answer 402 (a test may set it). */
    public volatile boolean chargesSucceed;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** What a route answers: the data of a success envelope, or an error. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a route to answer an error envelope with the given HTTP status and message. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A raw answer (not wrapped in the envelope). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        /** Further response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final class Request {
        public String host;
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, List<String>> headers = new LinkedHashMap<>();
        public byte[] raw;
        public Matcher match;
        public JsonObject user;
        final Store store;

        Request(Store store) {
            this.store = store;
        }

        public JsonObject json() {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
            JsonObject form = new JsonObject();   // application/x-www-form-urlencoded
            for (Map.Entry<String, String> e : parseQuery(text).entrySet()) form.addProperty(e.getKey(), e.getValue());
            return form;
        }

        public long id(int group) {
            return Long.parseLong(match.group(group));
        }

        public String group(int group) {
            return match.group(group);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public int queryInt(String name, int fallback) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        /** The signed-in user; answers 401 when the bearer token is unknown. */
        public JsonObject me() {
            if (user == null) throw new Failure(401, "authentication required");
            return user;
        }
    }

    private static final class Route {
        final String host;
        final String method;
        final Pattern pattern;
        final Handler handler;
        final boolean open;

        Route(String host, String method, String path, Handler handler, boolean open) {
            this.host = host;
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{id}", "([^/]+)").replaceAll("/$", "") + "/?");
            this.handler = handler;
            this.open = open;
        }
    }

    private static BackendServer instance;

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpsServer server;

    /** Starts the server once per JVM class loader; a server left by another class loader is stopped first. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        Object previous = System.getProperties().get("stub.backend.stop");
        if (previous instanceof Runnable) ((Runnable) previous).run();
        BackendServer backend = new BackendServer();
        try {
            backend.listen();
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement could not start on 127.0.0.1:443", e);
        }
        System.getProperties().put("stub.backend.stop", (Runnable) () -> backend.server.stop(0));
        instance = backend;
        return backend;
    }

    private BackendServer() {
        AuthRoutes.register(this);
        AccountRoutes.register(this);
        ListingRoutes.register(this);
        BookingRoutes.register(this);
        MessageRoutes.register(this);
        ServiceRoutes.register(this);
    }

    /** A route on the API host that needs a signed-in user. `{id}` stands for one path segment. */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(API_HOST, method, path, handler, false));
    }

    /** A route on the API host that answers without a signed-in user. */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(API_HOST, method, path, handler, true));
    }

    /** A route on another host (S3, Cognito, Branch, Graph): no envelope, no token check. */
    public void onHost(String host, String method, String path, Handler handler) {
        routes.add(new Route(host, method, path, handler, true));
    }

    private void listen() throws Exception {
        String dir = System.getProperty("backend.certs", "target/certs");
        char[] password = System.getProperty("backend.certsPassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        // Robolectric puts Conscrypt first; the JDK's own TLS then breaks in this JVM, so the server uses Conscrypt.
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), Integer.getInteger("backend.port", 443)), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
    }

    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswered;

    /** True when no request is being served and none was answered in the last quietMillis. */
    public boolean isIdle(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastAnswered >= quietMillis;
    }

    private void serve(HttpExchange exchange) {
        inFlight.incrementAndGet();
        int status;
        String contentType = "application/json";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            Request request = new Request(store);
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.host = host == null ? API_HOST : host.replaceFirst(":\\d+$", "");
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) request.query.putAll(parseQuery(rawQuery));
            request.headers.putAll(exchange.getRequestHeaders());
            request.raw = readAll(exchange.getRequestBody());
            Object answer;
            synchronized (store) {
                answer = dispatch(request);
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                status = raw.status;
                contentType = raw.contentType;
                body = raw.body;
                headers = raw.headers;
            } else {
                status = 200;
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "OK");
                envelope.add("data", answer == null ? JsonNull.INSTANCE : GSON.toJsonTree(answer));
                body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            body = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error(500, "Server error: " + e);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            for (Map.Entry<String, String> h : headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
            lastAnswered = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private Object dispatch(Request request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!route.host.equals(request.host)) continue;
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(request.method)) continue;
            request.match = m;
            if (route.host.equals(API_HOST)) {
                String version = request.header("API_VERSION_UPDATE");
                if (version != null && Integer.parseInt(version) < minimumApiVersion) {
                    throw new Failure(426, "A newer version of the app is required");
                }
                request.user = store.userForToken(bearer(request));
                if (!route.open && request.user == null) throw new Failure(401, "authentication failed: invalid token");
            }
            return route.handler.handle(request);
        }
        throw new Failure(pathKnown ? 405 : 404, "No route for " + request.method + " " + request.path);
    }

    private static String bearer(Request request) {
        String auth = request.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    private static byte[] error(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Answers a JSON element as the envelope's data (for routes that build JSON by hand). */
    public static JsonElement tree(Object value) {
        return GSON.toJsonTree(value);
    }
}
