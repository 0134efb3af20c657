// Stand-in for the program's servers (game list, remote workflow, activation, switch config, A/B tests, time
// calibration, reporting): a small HTTP and HTTPS server on this machine. It answers each path with the file
// under stubs/server/data at that path (or that path plus ".json"), issues the activation token, and keeps
// every request body it is sent, so that a check can read it back (in process through received(), or over
// HTTP at /_received). HTTPS listens on 443, the port of the program's https URLs, with the certificate
// for 127.0.0.1 in stubs/server/localserver.p12, which the test JVM trusts (pom.xml, surefire).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {
    /** The base URL the program reads; see README ("Servers"). */
    public static final String BASE_URL_PROPERTY = "easyfun.server";
    public static final int DEFAULT_PORT = 8089;
    public static final int HTTPS_PORT = 443;
    /** The activation endpoint, answered with the token this server issues in a Set-Cookie header. */
    public static final String ACTIVATE_PATH = "/i/auth/activate/v3";
    private static final String KEYSTORE = "stubs/server/localserver.p12";
    private static final char[] KEYSTORE_PASSWORD = "localserver".toCharArray();

    /** One request, with the body it carried (empty for none). */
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
    private final HttpsServer https;
    private final Path root;
    private final List<Received> received = new ArrayList<>();
    private final List<String> issuedTokens = new ArrayList<>();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();

    private LocalServer(HttpServer server, HttpsServer https, Path root) {
        this.server = server;
        this.https = https;
        this.root = root;
    }

    /**
     * Starts on 127.0.0.1:port (http) and 127.0.0.1:443 (https, with the key store in stubs/server), serving
     * root, and points the program's base URL setting at it.
     */
    public static LocalServer start(int port, Path root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Paths.get(KEYSTORE))));
        LocalServer local = new LocalServer(http, https, root.toAbsolutePath().normalize());
        http.createContext("/", local::handle);
        https.createContext("/", local::handle);
        http.start();
        https.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        return local;
    }

    private static SSLContext sslContext(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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

    /** The activation tokens this server has issued, oldest first. */
    public synchronized List<String> issuedTokens() {
        return new ArrayList<>(issuedTokens);
    }

    /** Answers path with status and body from now on, in place of its data file (a test's own call). */
    public void answer(String path, int status, String body) {
        answers.put(path, new String[] {String.valueOf(status), body});
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            // A gzip body (the active statistic's) is kept as the JSON it carries.
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        // The read-back itself is not recorded, so fetching /_received leaves received()
        // unchanged.
        if ("/_received".equals(path)) {
            StringBuilder out = new StringBuilder();
            for (Received r : received()) {
                out.append(r.method).append(' ').append(r.path).append('\t').append(r.body.replace('\n', ' ')).append('\n');
            }
            send(exchange, 200, "text/plain", out.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            received.add(new Received(method, path, new String(body, StandardCharsets.UTF_8)));
        }
        // A test's answer() wins over the data files and returns before the activation step, so an
        // answered activation path sets no token cookie.
        String[] answer = answers.get(path);
        if (answer != null) {
            send(exchange, Integer.parseInt(answer[0]), "application/json", answer[1].getBytes(StandardCharsets.UTF_8));
            return;
        }
        // normalize() together with the startsWith(root) check below stops a path with ".." from
        // reading files outside root; such a path ends in 404 or {}.
        Path file = root.resolve(path.substring(1)).normalize();
        if (path.startsWith("/game/") && !Files.exists(file)) {
            // One page plays every game: /game/<name>/<file> is game/tap/<file>.
            file = root.resolve("game/tap").resolve(file.getFileName().toString()).normalize();
        }
        if (!Files.isRegularFile(file)) {
            // An endpoint's answer: the path plus ".json" (a trailing slash dropped).
            file = root.resolve(path.substring(1).replaceAll("/$", "") + ".json").normalize();
        }
        // A token is issued and set as a cookie on every request to this path, whatever its method
        // or body and whether a data file answers it.
        if (ACTIVATE_PATH.equals(path)) {
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                issuedTokens.add(token);
            }
            exchange.getResponseHeaders().add("Set-Cookie", "auth_token=" + token + "; Path=/; HttpOnly");
        }
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            send(exchange, 200, contentType(file), Files.readAllBytes(file));
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            // Any method other than GET or HEAD on a path with no data file is accepted with 200
            // and an empty JSON object, so posts to endpoints without data still succeed.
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
        // An empty body is sent with length -1, which HttpServer takes as a response with no body.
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
