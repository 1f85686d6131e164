/*
 * Stand-in for the shop's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers the
 * app's calls under /mlqqm/ from the state it keeps. The app keeps its own fixed addresses; the JVM proxy
 * setting (http.proxyHost/http.proxyPort) sends them here, so requests arrive with absolute URIs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final String CONTEXT = "/mlqqm";
    private static final int IMAGE_SIZE = 64;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final JsonObject data;
    private final Store store;
    private LocalDate today;
    private HttpServer http;
    private ExecutorService workers;

    public StubServer() {
        data = loadData();
        List<User> users = data("users", new TypeToken<List<User>>() { }.getType());
        store = new Store(users == null ? new ArrayList<User>() : users);
        String day = System.getProperty("stub.today");
        if (day == null || day.isEmpty()) {
            JsonObject settings = data.getAsJsonObject("settings");
            if (settings != null && settings.has("today")) {
                day = settings.get("today").getAsString();
            }
        }
        if (day != null && !day.isEmpty()) {
            today = LocalDate.parse(day);
        }

        // The areas, one line each.
        AccountApi.register(this);
        CatalogueApi.register(this);
        CartApi.register(this);
        BeauticianApi.register(this);
        OrderApi.register(this);
        CouponApi.register(this);
        RechargeApi.register(this);
        AppApi.register(this);
        PersonalApi.register(this);
        MallApi.register(this);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub server listening on 127.0.0.1:" + server.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    // ------------------------------------------------ for the areas ------------------------------------------------

    /** Registers the handler of a path after the context, e.g. "/manager/client/base/loginManager/login". */
    public void on(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("Two handlers for " + path);
        }
    }

    public Store store() {
        return store;
    }

    /** The whole data file. */
    public JsonObject data() {
        return data;
    }

    /** One top-level section of the data file read as the type, or null when the file has none. */
    public <T> T data(String section, Type type) {
        JsonElement element = data.get(section);
        return element == null ? null : GSON.<T>fromJson(element, type);
    }

    /** The server's date: the one set, else the real one. */
    public synchronized LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    /** Sets the server's date; null goes back to the real date. */
    public synchronized void setToday(LocalDate day) {
        today = day;
    }

    /** The last SMS code sent to the phone, as the user reads it on the phone. */
    public synchronized String lastCode(String phone) {
        return store.lastCode(phone);
    }

    // ------------------------------------------------ HTTP ------------------------------------------------

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        workers = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(workers);
        http.createContext("/", this::exchange);
        http.start();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int context = path == null ? -1 : path.indexOf(CONTEXT + "/");
            if (context < 0) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.substring(context + CONTEXT.length());
            if ("GET".equals(exchange.getRequestMethod()) && isImage(endpoint)) {
                byte[] uploaded;
                synchronized (this) {
                    uploaded = store.<String, byte[]>map("images").get(endpoint);
                }
                send(exchange, 200, uploaded != null ? "image/jpeg" : "image/png",
                        uploaded != null ? uploaded : placeholder(endpoint));
                return;
            }
            byte[] apk = "GET".equals(exchange.getRequestMethod()) ? AppApi.apk(this, endpoint) : null;
            if (apk != null) {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Handler handler = handlers.get(endpoint);
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), form);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
            Reply reply;
            synchronized (this) {
                reply = handler.handle(form, this);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> form) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static boolean isImage(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif");
    }

    /** A small PNG of one plain colour picked from the path, so that different images look different. */
    private static byte[] placeholder(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        float hue = (path.hashCode() & 0xffff) / (float) 0x10000;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject loadData() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            throw new IllegalStateException("/stubserver/data.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
