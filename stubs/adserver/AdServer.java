// Stand-in for the app maker's ad server (it can't be had): a small HTTP server on 127.0.0.1 and a
// free port. It answers the endpoints under AdConfig.serverUrl from the JSON file named after each
// (getalladswithadid.php -> getalladswithadid.json) in its data dir, with every "{base}" replaced
// by its base URL; it counts downloads per posted packagename (updatedownloadcount.php) and serves
// the other files of the data dir (images, privacy_policy.html). Runs and tests start it and set
// AdConfig.serverUrl to getBaseUrl().
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

    private static final String PATH = "/prank_adservice/";

    private final File dataDir;
    private final HttpServer server;
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, Integer> downloads = new HashMap<>();

    private AdServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts a server on the default data dir, stubs/adserver/data under the working directory. */
    public static AdServer start() {
        return start(new File("stubs/adserver/data"));
    }

    public static AdServer start(File dataDir) {
        try {
            return new AdServer(dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, such as http://127.0.0.1:PORT/prank_adservice/ (the value for AdConfig.serverUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public String getPrivacyPolicyUrl() {
        return getBaseUrl() + "privacy_policy.html";
    }

    /** How many requests came for endpoint, a path under the base URL such as "getalladswithadid.php". */
    public synchronized int hits(String endpoint) {
        Integer count = hits.get(endpoint);
        return count == null ? 0 : count;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            hits.put(name, hits(name) + 1);
        }
        if (name.equals("updatedownloadcount.php")) {
            String packageName = formValue(body, "packagename");
            if (packageName == null || packageName.isEmpty()) {
                send(exchange, 200, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int count;
            synchronized (this) {
                Integer old = downloads.get(packageName);
                count = old == null ? 1 : old + 1;
                downloads.put(packageName, count);
            }
            send(exchange, 200, "application/json",
                    ("{\"success\":1,\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String fileName = name.endsWith(".php") ? name.substring(0, name.length() - 4) + ".json" : name;
        File file = new File(dataDir, fileName);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = fileName.endsWith(".png") ? "image/png"
                : fileName.endsWith(".html") ? "text/html; charset=utf-8" : "application/json";
        if (!fileName.endsWith(".png")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", getBaseUrl())
                    .getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, bytes);
    }

    // The value of key in a form-encoded body, or null.
    private static String formValue(String body, String key) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
