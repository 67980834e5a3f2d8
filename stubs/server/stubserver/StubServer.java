// Stand-in for the app's server (its real server cannot be had), written for this project.
// A small HTTP server on 127.0.0.1: every call is POST /<methodName> with a JSON object of string params,
// answered with HTTP 200 and {"code":0,"msg":"ok","data":...} or {"code":<non-zero>,"msg":...,"data":null}.
// GET /cover/<id>.png, /avatar/<id>.png, /banner/<id>.png serve solid-colour images, GET /web/event.html?id=<banner>
// the page of a web banner. Data come from stubs/server/data.json (see Catalog), user state from Api.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    // ---- test hooks: the only way an order becomes paid ----
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /**
     * Tests only: marks a goods id or an order id paid. For startStripePay and /pay/paypal-sub a marked goods id
     * pays one order (the mark is used up); for syncGooglePayIdsToServer a marked order id (or goods id) no longer
     * counts as pending. No endpoint reaches this.
     */
    public static void markPaid(String orderOrGoodsId) { PAID.add(orderOrGoodsId); }

    /** Tests only: forgets every paid mark. */
    public static void clearPaid() { PAID.clear(); }

    static boolean isPaid(String id) { return PAID.contains(id); }

    static boolean consumePaid(String goodsId) { return PAID.remove(goodsId); }

    // ---- server ----
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Api api;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port, Catalog catalog) throws IOException {
        this.catalog = catalog;
        this.api = new Api(catalog);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the data file of the system property stubserver.data, default stubs/server/data.json. */
    public static StubServer start(int port) {
        return start(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")));
    }

    public static StubServer start(int port, Path dataFile) {
        try {
            return new StubServer(port, Catalog.load(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException("stub server: cannot start with " + dataFile.toAbsolutePath(), e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The corrections readers sent (addChapterCorrection), oldest first: book_id, chapter_id, content, correction. */
    public List<Map<String, String>> corrections() { return api.corrections(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StubServer [port (default 8088)] [data file (default stubs/server/data.json)]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = path.startsWith("/") ? path.substring(1) : path;
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(method, body, base(ex))).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".png")) {
                byte[] png = image(path);
                if (png == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", png);
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/web/event.html")) {
                webPage(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String method, byte[] body, String base) {
        JsonObject out = new JsonObject();
        try {
            Map<String, String> params = new HashMap<>();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(text);
                } catch (RuntimeException bad) {
                    e = null;
                }
                if (e == null || !e.isJsonObject()) throw new Api.ApiError(Api.BAD_PARAM, "request body is not a JSON object");
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    params.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            JsonElement data = api.call(method, params, base);
            out.addProperty("code", 0);
            out.addProperty("msg", "ok");
            out.add("data", data);
        } catch (Api.ApiError err) {
            out.addProperty("code", err.code);
            out.addProperty("msg", err.getMessage());
            out.add("data", null);
        } catch (RuntimeException err) {
            out.addProperty("code", 5000);
            out.addProperty("msg", "server error: " + err);
            out.add("data", null);
        }
        return out;
    }

    /** Absolute links (covers, banners, web pages) use the address the client reached. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** /cover/<book id>.png, /cover/cat-<cid>.png, /avatar/<book id>.png, /banner/<banner id>.png: solid colour, or null. */
    private byte[] image(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3) return null;
        String id = parts[2].substring(0, parts[2].length() - 4);
        String color = null;
        int w = 120, h = 160;
        switch (parts[1]) {
            case "cover":
                if (id.startsWith("cat-") && catalog.categories.containsKey(id.substring(4))) {
                    color = catalog.categories.get(id.substring(4)).color;
                    w = 200; h = 80;
                } else if (catalog.books.containsKey(id)) color = catalog.books.get(id).color;
                break;
            case "avatar":
                if (catalog.books.containsKey(id)) color = catalog.books.get(id).color;
                w = h = 48;
                break;
            case "banner":
                Catalog.Banner b = catalog.banners.get(id);
                if (b != null) color = b.color != null ? b.color : b.action == 1 ? catalog.books.get(b.content).color : "#808080";
                w = 320; h = 120;
                break;
            default:
        }
        if (color == null) return null;
        final String c = color;
        final int fw = w, fh = h;
        return images.computeIfAbsent(path, k -> png(Color.decode(c), fw, fh));
    }

    private static byte[] png(Color color, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The page of a web banner (action 3): its title and text from the data file. */
    private void webPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery(), id = "";
        if (query != null) for (String kv : query.split("&")) if (kv.startsWith("id=")) id = kv.substring(3);
        Catalog.Banner b = catalog.banners.get(id);
        if (b == null || b.action != 3) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(b.title) + "</title></head><body><h1>"
                + esc(b.title) + "</h1><p>" + esc(b.text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
