// Stand-in for the app's backend (not here): a small HTTP server answering the endpoints the app calls, from
// data it keeps in memory, seeded from the JSON files in stubs/data and changed by writes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one endpoint: returns what goes into the envelope's data, a {@link Raw} answer, or throws {@link Failure}. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** One request: its action (the last path segment), verb, parameters and headers. */
    public static final class Call {
        public final String action;
        public final String verb;
        public final JsonObject params;
        public final Map<String, String> headers;
        public final Store store;
        /** The values of a full-path route's {name} segments. */
        public final Map<String, String> pathParams = new HashMap<>();

        Call(String action, String verb, JsonObject params, Map<String, String> headers, Store store) {
            this.action = action;
            this.verb = verb;
            this.params = params;
            this.headers = headers;
            this.store = store;
        }

        public String param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    /** An answer sent as it is, without the envelope. */
    public static final class Raw {
        final int code;
        final Object body;

        public Raw(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** An answer with status "error". */
    public static final class Failure extends Exception {
        final int statusCode;

        public Failure(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private ServerSocket server;
    private ExecutorService workers;
    /** Connections not yet answered; stop closes them, so no client waits out its timeout on a stopped server. */
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public StubServer() {
        store = Store.seeded();
        // Each area registers its endpoints here.
        stubserver.routes.AccessRoutes.register(this);
        stubserver.routes.GallagherRoutes.register(this);
        stubserver.routes.AppRoutes.register(this);
        stubserver.routes.LoadingBayRoutes.register(this);
        stubserver.routes.PaymentRoutes.register(this);
        stubserver.routes.SettingsRoutes.register(this);
        stubserver.routes.IntegrationRoutes.register(this);
        stubserver.routes.MobileAccessRoutes.register(this);
        stubserver.routes.HomeRoutes.register(this);
        stubserver.routes.StartRoutes.register(this);
        stubserver.routes.EventsRoutes.register(this);
        stubserver.routes.SpacesRoutes.register(this);
        stubserver.routes.ScanRoutes.register(this);
        stubserver.routes.BuildingServicesRoutes.register(this);
        stubserver.routes.OrderingRoutes.register(this);
        stubserver.routes.ConciergeRoutes.register(this);
        stubserver.routes.TsrRoutes.register(this);
        stubserver.routes.SubscriptionRoutes.register(this);
    }

    public Store store() {
        return store;
    }

    /** Registers a route by action (the last path segment) or, when it holds a '/', by full path with {name} segments. */
    public void register(String action, Route route) {
        routes.put(action, route);
    }

    /** The full-path route matching the path, its {name} values put into params; null when none matches. */
    private Route matchPath(String path, Map<String, String> params) {
        String[] segments = path.replaceAll("^/+", "").split("/");
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String[] pattern = entry.getKey().split("/");
            if (!entry.getKey().contains("/") || pattern.length != segments.length) continue;
            Map<String, String> values = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    values.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                params.putAll(values);
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Starts on 127.0.0.1 at port (0 picks a free one) and returns the port it listens on. HTTP/1.1, one request per
     * connection; the request target is taken as sent, as the app's legacy calls put raw JSON in the query.
     */
    public int start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        workers = Executors.newCachedThreadPool();
        workers.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    workers.execute(() -> answer(socket));
                } catch (IOException | java.util.concurrent.RejectedExecutionException closed) {
                    closeOpen();
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        if (workers != null) workers.shutdownNow();
        closeOpen();
    }

    private void closeOpen() {
        for (Socket socket : open) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The port setting: system property stub.port, else the STUB_PORT environment variable, else 8089. */
    public static int configuredPort() {
        String port = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        return port == null || port.isEmpty() ? 8089 : Integer.parseInt(port);
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(configuredPort());
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    private void answer(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            Object[] result = serve(requestLine[0], path, query < 0 ? null : target.substring(query + 1), headers,
                    new String(body, StandardCharsets.UTF_8));
            byte[] bytes = ((String) result[1]).getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + result[0] + " " + (((int) result[0]) < 400 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (Exception ignored) {
            // the client went away
        } finally {
            open.remove(socket);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** The status code and body answering one request. */
    private Object[] serve(String verb, String path, String rawQuery, Map<String, String> headers, String body) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        Object answer;
        int code = 200;
        try {
            JsonObject params = params(rawQuery, headers.get("content-type"), body);
            Map<String, String> pathParams = new HashMap<>();
            Route route = matchPath(path, pathParams);
            if (route == null) route = routes.get(action);
            if (route == null) throw new Failure(404, "Unknown endpoint " + action);
            Call call = new Call(action, verb, params, headers, store);
            call.pathParams.putAll(pathParams);
            Object data;
            synchronized (store) {
                data = route.handle(call);
            }
            if (data instanceof Raw) {
                code = ((Raw) data).code;
                answer = ((Raw) data).body;
            } else {
                answer = envelope("success", 200, "", data);
            }
        } catch (Failure failure) {
            answer = envelope("error", failure.statusCode, failure.getMessage(), null);
        } catch (Exception e) {
            code = 500;
            answer = envelope("error", 500, String.valueOf(e), null);
        }
        return new Object[] {code, answer instanceof String ? (String) answer : GSON.toJson(answer)};
    }

    private static JsonObject envelope(String status, int statusCode, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("statusCode", statusCode);
        envelope.addProperty("message", message);
        envelope.addProperty("msg", message);
        envelope.addProperty("errorMessage", message);
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }

    /** Query and form fields, a "payload" field's JSON spread into them, and a JSON body's members. */
    private static JsonObject params(String rawQuery, String type, String body) {
        JsonObject params = new JsonObject();
        addFields(params, rawQuery);
        if (!body.isEmpty()) {
            if (type != null && type.contains("json")) {
                spread(params, body);
            } else if (type != null && type.startsWith("multipart/")) {
                params.addProperty("parts", body.split("filename=", -1).length - 1);
            } else {
                addFields(params, body);
            }
        }
        return params;
    }

    private static void addFields(JsonObject params, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.equals("payload")) {
                spread(params, value);
            } else {
                params.addProperty(name, value);
            }
        }
    }

    private static void spread(JsonObject params, String json) {
        JsonElement parsed = JsonParser.parseString(json);
        if (parsed.isJsonObject()) {
            parsed.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        }
    }

    static JsonObject read(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
