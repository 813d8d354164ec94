// Stand-in for the app's server, written for development and tests; it is NOT the real server.
// SspServer: the HTTP side (JDK com.sun.net.httpserver only): POST /ssp/<action> with a UTF-8
// form body answers JSON (always HTTP 200), GET /ssp/image/<name>.png answers a solid-colour PNG.
package sspserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class SspServer {

    private static final String CONTEXT = "/ssp/";
    private static final Pattern IMAGE = Pattern.compile("image/([A-Za-z0-9_-]{1,80})\\.png");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private SspServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Binds 127.0.0.1:port (0 = any free port), seeds fresh data and starts serving. */
    public static SspServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ssp-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        final SspServer server = new SspServer(http, pool, new Store(LocalDate.now()));
        http.createContext(CONTEXT, exchange -> server.serve(exchange));
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final SspServer server = start(port);
        System.out.println("SSP server stand-in (not the real server) listening on http://127.0.0.1:"
                + server.port() + CONTEXT);
        System.out.println("Seeded sign-in credentials:");
        for (String line : server.store.credentials()) {
            System.out.println("  " + line);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await(); // runs until killed
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rest = path.length() >= CONTEXT.length() ? path.substring(CONTEXT.length()) : "";
            Matcher m = IMAGE.matcher(rest);
            if ("GET".equals(ex.getRequestMethod()) && m.matches()) {
                sendImage(ex, m.group(1));
                return;
            }
            Store.Reply r = store.handle(rest, parseForm(readBody(ex.getRequestBody())), base(ex));
            sendJson(ex, 200, reply(r.status, r.data, r.title, r.description));
        } catch (RuntimeException e) {
            sendJson(ex, 200, reply(500, null, "Server error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The base address the request came to, from the Host header: http://host:port/ssp/ */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port();
        }
        return "http://" + host + CONTEXT;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, UTF-8; the last value of a repeated name wins. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(k), decode(v));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> reply(int status, Object data, String title, String description) {
        Map<String, Object> m = Store.obj("status", status);
        if (data != null) {
            m.put("data", data);
        }
        if (title != null) {
            m.put("desc", Store.obj("title", title, "description", description));
        }
        return m;
    }

    private static void sendJson(HttpExchange ex, int httpStatus, Object body) throws IOException {
        StringBuilder sb = new StringBuilder();
        json(sb, body);
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A small solid-colour PNG; the colour comes from the name. */
    private static void sendImage(HttpExchange ex, String name) throws IOException {
        int h = name.hashCode() * 0x9E3779B1; // spread the bits of the name's hash
        Color c = new Color(64 + ((h >>> 16) & 0xBF), 64 + ((h >>> 8) & 0xBF), 64 + (h & 0xBF));
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] bytes = png.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ------------------------------------------------------------------ JSON writer

    static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                string(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            Iterator<?> it = ((Collection<?>) o).iterator();
            while (it.hasNext()) {
                json(sb, it.next());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append(']');
        } else {
            string(sb, o.toString());
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
