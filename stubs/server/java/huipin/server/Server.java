// Replacement API server written for this project: a loopback HTTP server answering the app's
// /index.php/home/<Controller>/<action>[/p/<page>] calls from its own state (Store), plus placeholder
// images (/img/<name>.png), simple web pages (/page/<key>) and the app package (/download/huipin.apk).
package huipin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs a JDK HttpServer on the loopback address with daemon worker threads, and sends every
 * exchange through handle. handle serves generated PNGs, a zip holding the store's version, HTML
 * pages from Store.pages, or an API action. For an action, the path segment after index.php (and
 * an optional home) picks a class from CONTROLLERS, and the next segment names a public static
 * method taking Req. Path pairs, query and form or multipart fields fill the Req first. The action
 * then runs while holding the Store's monitor, and Gson serializes whatever it returns. Any
 * exception becomes a 500 carrying the exception's text.
 */
public final class Server {
    public static final String APK_PATH = "/download/huipin.apk";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Class<?>> CONTROLLERS = Map.of("Comm", CommApi.class, "Public", CommApi.class,
            "User", UserApi.class, "Pay", PayApi.class, "Card", PayApi.class, "Activity", ActApi.class, "Appoint", ActApi.class);
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"");

    /** One request: form, multipart and path parameters (p = page) in {@link #p}, uploaded file sizes in {@link #files}. */
    public static final class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, Long> files = new LinkedHashMap<>();
        public final Store st;
        final String base;
        Req(Store st, String base) { this.st = st; this.base = base; }
        public String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        public boolean has(String k) { return p.containsKey(k); }
        String img(String name) { return base + "/img/" + name + ".png"; }
        String page(String key) { return base + "/page/" + key; }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private Server(HttpServer http, Store store) { this.http = http; this.store = store; }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static Server start(int port) throws IOException {
        Store st;
        try { st = Store.load(); } catch (Exception e) { throw new IOException("cannot load seed", e); }
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server s = new Server(h, st);
        h.createContext("/", s::handle);
        h.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "huipin-server"); t.setDaemon(true); return t; }));
        h.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + getPort(); }
    public Store store() { return store; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("huipin replacement server listening at " + s.url() + " (app package: " + s.url() + APK_PATH + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host;
            if (path.startsWith("/img/")) send(ex, 200, "image/png", png(path.substring(5)));
            else if (path.equals(APK_PATH)) send(ex, 200, "application/vnd.android.package-archive", apk());
            else if (path.startsWith("/page/")) page(ex, path.substring(6));
            else api(ex, path, new Req(store, base));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Req r) throws Exception {
        List<String> seg = new ArrayList<>();
        for (String x : path.split("/")) if (!x.trim().isEmpty()) seg.add(x.trim());
        int k = seg.indexOf("index.php") + 1;
        if (k > 0 && k < seg.size() && seg.get(k).equalsIgnoreCase("home")) k++;
        Class<?> c = seg.size() > k + 1 ? CONTROLLERS.get(seg.get(k)) : null;
        Method m = null;
        if (c != null) try { m = c.getMethod(seg.get(k + 1), Req.class); } catch (NoSuchMethodException ignored) { }
        if (m == null || !Modifier.isStatic(m.getModifiers())) {
            json(ex, 404, Store.m("sta", "0", "msg", "no such action: " + path));
            return;
        }
        for (int i = k + 2; i + 1 < seg.size(); i += 2) r.p.put(seg.get(i), seg.get(i + 1));
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else form(r, new String(body, StandardCharsets.UTF_8));
        Object reply;
        try {
            synchronized (store) { reply = m.invoke(null, r); }
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        json(ex, 200, reply);
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, d, 0);
        while (pos >= 0) {
            int start = pos + d.length, next = indexOf(b, d, start), head = indexOf(b, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(headers);
            int from = head + 4, len = Math.max(0, next - 2 - from);
            if (n.find()) {
                String name = n.group(1);
                if (FILE.matcher(headers).find()) r.files.put(r.files.containsKey(name) ? name + "#" + r.files.size() : name, (long) len);
                else r.p.put(name, new String(b, from, len, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private void page(HttpExchange ex, String key) throws IOException {
        String[] p = store.pages.get(key);
        if (p == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>" + p[0] + "</h3><p>" + p[1] + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 16x16 solid PNG whose colour comes from the name, so different images tell apart. */
    private byte[] png(String name) {
        return pngs.computeIfAbsent(name, n -> {
            int rgb = 0x808080 | (n.hashCode() & 0x7f7f7f), w = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < w; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            } catch (IOException e) { throw new IllegalStateException(e); }
            out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The package the update service downloads: a small archive naming the current version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(("versionName=" + store.version + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }
}
