// Stand-in for the program's servers (game list, remote workflow, reporting): a small HTTP server on this
// machine. It serves the files under stubs/server/data at their paths and keeps every request body it is
// sent, so that a check can read it back (in process through received(), or over HTTP at /_received).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class LocalServer {
    /** The base URL the program reads; see README ("Servers"). */
    public static final String BASE_URL_PROPERTY = "easyfun.server";
    public static final int DEFAULT_PORT = 8089;

    /** One request that carried a body. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Path root;
    private final List<Received> received = new ArrayList<>();

    private LocalServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Starts on 127.0.0.1:port, serving root, and points the program's base URL setting at it. */
    public static LocalServer start(int port, Path root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalServer local = new LocalServer(http, root.toAbsolutePath().normalize());
        http.createContext("/", local::handle);
        http.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        return local;
    }

    public static LocalServer start() throws IOException {
        return start(DEFAULT_PORT, Paths.get("stubs/server/data"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 || "POST".equals(method) || "PUT".equals(method)) {
            synchronized (this) {
                received.add(new Received(method, path, new String(body, StandardCharsets.UTF_8)));
            }
        }
        if ("/_received".equals(path)) {
            StringBuilder out = new StringBuilder();
            for (Received r : received()) {
                out.append(r.method).append(' ').append(r.path).append('\t').append(r.body.replace('\n', ' ')).append('\n');
            }
            send(exchange, 200, "text/plain", out.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = root.resolve(path.substring(1)).normalize();
        if (path.startsWith("/game/") && !Files.exists(file)) {
            // One page plays every game: /game/<name>/<file> is game/tap/<file>.
            file = root.resolve("game/tap").resolve(file.getFileName().toString()).normalize();
        }
        if ("GET".equals(method) && file.startsWith(root) && Files.isRegularFile(file)) {
            send(exchange, 200, contentType(file), Files.readAllBytes(file));
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".js")) return "application/javascript";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
