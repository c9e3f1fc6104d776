// Part of the stand-in for the app's PHP web service: the HTTP server and its dispatcher.
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers POST /erp/webservices/&lt;file&gt;.php on 127.0.0.1. The body is one JSON object; the
 * reply is always HTTP 200 with {"status":"success","message":...,"data":{...}} or
 * {"status":"error","message":...}. GET under the same base serves the class path files in
 * "webservice/" (company logos).
 */
public class WebService {
    public static final String BASE = "/erp/webservices/";
    private static final String SEED = "webservice/seed.json";
    private static final String DEFAULT_MESSAGE = "Success";

    private final Store store;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Object lock = new Object();
    private HttpServer server;
    private ExecutorService executor;
    private String message = DEFAULT_MESSAGE;

    private WebService(Store store) {
        this.store = store;
        AccountEndpoints.register(this);
        CatalogEndpoints.register(this);
        SaleEndpoints.register(this);
        GrnEndpoints.register(this);
        StockTakingEndpoints.register(this);
        TransferEndpoints.register(this);
        SearchEndpoints.register(this);
        DcEndpoints.register(this);
    }

    /** Starts a server on 127.0.0.1 with a fresh copy of the seed; port 0 takes a free port. */
    public static WebService start(int port) {
        try {
            WebService service = new WebService(loadSeed());
            service.listen(port);
            return service;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Store loadSeed() throws IOException {
        try (InputStream seed = WebService.class.getClassLoader().getResourceAsStream(SEED)) {
            if (seed == null) {
                throw new IOException("Seed not found on the class path: " + SEED);
            }
            return Store.load(seed);
        }
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(2, task -> {
            Thread thread = new Thread(task, "webservice");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext(BASE, this::exchange);
        server.start();
    }

    /** The base URL, e.g. http://127.0.0.1:8080/erp/webservices/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The tables; endpoint groups read and change them (requests already hold the lock). */
    public Store store() {
        return store;
    }

    /** Adds an endpoint; a file name can be registered only once. */
    public void register(String file, Endpoint endpoint) {
        if (endpoints.putIfAbsent(file, endpoint) != null) {
            throw new IllegalStateException("Endpoint registered twice: " + file);
        }
    }

    /** Sets the message of the current request's success reply (default "Success"). */
    public void message(String text) {
        message = text;
    }

    /** Answers one request body for a file name; the same as a POST, without HTTP. */
    public JsonObject answer(String file, JsonObject request) {
        synchronized (lock) {
            JsonObject reply = new JsonObject();
            Endpoint endpoint = endpoints.get(file);
            if (endpoint == null) {
                return error("Unknown request");
            }
            message = DEFAULT_MESSAGE;
            try {
                JsonObject data = endpoint.handle(request);
                reply.addProperty("status", "success");
                reply.addProperty("message", message);
                if (data != null) {
                    reply.add("data", data);
                }
                return reply;
            } catch (Refusal refusal) {
                return error(refusal.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return error("Server error: " + e);
            }
        }
    }

    private static JsonObject error(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("message", text);
        return reply;
    }

    private void exchange(HttpExchange http) throws IOException {
        try (http) {
            String path = http.getRequestURI().getPath().substring(BASE.length());
            String method = http.getRequestMethod();
            if (method.equals("POST")) {
                byte[] body = http.getRequestBody().readAllBytes();
                JsonObject request = parse(new String(body, StandardCharsets.UTF_8));
                JsonObject reply = request == null ? error("Bad request") : answer(path, request);
                send(http, 200, "application/json; charset=utf-8",
                        reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(http, path);
            } else {
                send(http, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static JsonObject parse(String body) {
        if (body.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void serveFile(HttpExchange http, String path) throws IOException {
        byte[] bytes = null;
        if (path.matches("[A-Za-z0-9_\\-/]+\\.(png|jpg)")) {
            try (InputStream file = getClass().getClassLoader()
                    .getResourceAsStream("webservice/" + path)) {
                if (file != null) {
                    bytes = file.readAllBytes();
                }
            }
        }
        if (bytes == null) {
            send(http, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(http, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    private static void send(HttpExchange http, int code, String type, byte[] bytes)
            throws IOException {
        http.getResponseHeaders().set("Content-Type", type);
        boolean head = http.getRequestMethod().equals("HEAD");
        http.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts the stand-in on the port of args[0] (default 8080) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WebService service = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(service::stop));
        System.out.println(service.url());
        Thread.currentThread().join();
    }
}
