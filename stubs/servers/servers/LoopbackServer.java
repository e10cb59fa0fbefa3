/*
 * Base of the back-end replacements (stubs/servers): a small HTTP server (com.sun.net.httpserver)
 * on one loopback address of stubs/hosts, port 80, and port 443 with the self-signed key of
 * stubs/servers/keystore.p12 (trusted through -Djavax.net.ssl.trustStore=stubs/servers/truststore.p12).
 * The JDK's own TLS serves it: run with -Drobolectric.conscryptMode=OFF (Robolectric's Conscrypt,
 * once installed as first provider, breaks the JDK's TLS handshake and ignores the trust store).
 * Stands in for no outside code itself; each subclass says which back end it replaces.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public abstract class LoopbackServer implements HttpHandler {

    /** Password of stubs/servers/keystore.p12 and truststore.p12. */
    public static final String KEY_PASSWORD = "loopback";

    /** Request bodies already read (exchange attributes are shared by the whole context). */
    private static final Map<HttpExchange, byte[]> BODIES = new WeakHashMap<>();

    private final String loopbackAddress;
    private final boolean https;
    private HttpServer http;
    private HttpsServer secure;
    private ExecutorService executor;

    public LoopbackServer(String loopbackAddress, boolean https) {
        this.loopbackAddress = loopbackAddress;
        this.https = https;
    }

    /** Binds loopbackAddress:80 and, if https, loopbackAddress:443. */
    public synchronized void start() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        InetAddress address = InetAddress.getByName(loopbackAddress);
        HttpHandler handler = this::dispatch;
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", handler);
        http.setExecutor(executor);
        http.start();
        if (https) {
            secure = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            secure.createContext("/", handler);
            secure.setExecutor(executor);
            secure.start();
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (secure != null) secure.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
        secure = null;
        executor = null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            handle(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
                // headers were sent already
            }
        } finally {
            exchange.close();
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            String trustStore = System.getProperty("javax.net.ssl.trustStore");
            File dir = trustStore != null ? new File(trustStore).getParentFile() : new File("stubs/servers");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "keystore.p12"))) {
                keys.load(in, KEY_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The query string and a url-encoded form body, merged (the body wins). */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** The raw request body; read once, kept for later calls on the same exchange. */
    public static byte[] body(HttpExchange exchange) throws IOException {
        synchronized (BODIES) {
            byte[] kept = BODIES.get(exchange);
            if (kept != null) return kept;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        byte[] body = out.toByteArray();
        synchronized (BODIES) {
            BODIES.put(exchange, body);
        }
        return body;
    }

    private static void decode(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
