// Stand-in for the app's backend: a small HTTP server on this machine (com.sun.net.httpserver) that
// answers the endpoints of api/Api.kt that the app calls (its news come from the Firestore stand-in)
// and the images fetched from the image BASE_URL, computing each answer from the data set in
// stubs/data (see DataSet). Point the app at it with the system property
// icountries.apiUrl = "http://127.0.0.1:<port>/".
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okio.ByteString;

public final class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final DataSet data;
    private final HttpServer server;
    private final ExecutorService executor;
    // Device tokens that called api/subscribe; only they get a user token from api/auth.
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    private BackendServer(DataSet data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the port (0 = any free port) and returns it running. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(DataSet.load(), port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, TEXT, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        switch (path) {
            case "api/companies-versions":
                sendJson(exchange, data.companiesVersions());
                return;
            case "api/company":
                sendJson(exchange, data.company(query.get("company_id")));
                return;
            case "api/values-raw":
                sendJson(exchange, data.valuesRaw(query.get("company_id")));
                return;
            case "api/photos":
                sendJson(exchange, data.photos(query.get("company_id")));
                return;
            case "api/subscribe":
            case "api/auth":
                auth(exchange, path);
                return;
            case DataSet.PHOTO:
                photo(exchange, query);
                return;
            default:
                image(exchange, path);
        }
    }

    /** api/subscribe registers the device token and answers "ok"; api/auth answers its user token. */
    private void auth(HttpExchange exchange, String path) throws IOException {
        Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String deviceToken = fields.get("device_token");
        if (path.equals("api/subscribe")) {
            subscribed.add(deviceToken);
            send(exchange, 200, TEXT, "ok");
        } else if (subscribed.contains(deviceToken)) {
            send(exchange, 200, TEXT, userToken(deviceToken));
        } else {
            send(exchange, 403, TEXT, "device is not subscribed");
        }
    }

    private static String userToken(String deviceToken) {
        return ByteString.encodeUtf8("icountries-backend:" + deviceToken).sha256().hex().substring(0, 32);
    }

    private void photo(HttpExchange exchange, Map<String, String> query) throws IOException {
        String id = query.get("id");
        if (id == null || !data.hasPhoto(id)) {
            send(exchange, 404, TEXT, "no such photo");
            return;
        }
        boolean full = "1".equals(query.get("full"));
        sendPng(exchange, "photo:" + id, full ? 1024 : 320, full ? 768 : 240);
    }

    /** Flags (SVG) of countries, logos of towns, emblems and maps of countries. */
    private void image(HttpExchange exchange, String path) throws IOException {
        String file = path.substring(path.lastIndexOf('/') + 1);
        String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        String folder = path.substring(0, path.length() - file.length());
        if (folder.equals(DataSet.FLAGS) && file.endsWith(".svg") && data.isCountry(id)) {
            send(exchange, 200, "image/svg+xml", Placeholders.svg("flag:" + id, 300, 200));
        } else if (folder.equals(DataSet.LOGOS) && file.endsWith(".png") && data.isTown(id)) {
            sendPng(exchange, "logo:" + id, 128, 128);
        } else if (folder.equals(DataSet.EMBLEMS) && file.endsWith(".png") && data.isCountry(id)) {
            sendPng(exchange, "emblem:" + id, 160, 200);
        } else if (folder.equals(DataSet.MAPS) && file.endsWith(".png") && data.isCountry(id)) {
            sendPng(exchange, "map:" + id, 400, 300);
        } else {
            send(exchange, 404, TEXT, "not found: " + path);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void sendJson(HttpExchange exchange, Object value) throws IOException {
        send(exchange, 200, JSON, DataSet.JSON.toJson(value));
    }

    private static void sendPng(HttpExchange exchange, String key, int width, int height) throws IOException {
        send(exchange, 200, "image/png", Placeholders.png(key, width, height));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
