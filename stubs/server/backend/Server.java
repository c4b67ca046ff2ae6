// Stands in for the app's PHP backend (utils.APIUrl: BASE_URL + "<script>.php"): an in-memory HTTP server on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every script under /api/&lt;script&gt;.php, uploaded files under /api/uploads/ and the two
 * HTML pages. Each area of the app (accounts, carer profile, parent side, ...) is a class that
 * registers its scripts with {@link #on}; add a new area to the constructor.
 */
public final class Server {
    /** A script: reads the request, answers the reply object, or throws {@link Failed}. */
    interface Script {
        Map<String, Object> run(Req r);
    }

    /** Answers {"status":"Failed","message":...}. */
    static final class Failed extends RuntimeException {
        Failed(String message) {
            super(message);
        }
    }

    /** An uploaded file part. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The merged parameters (query, url-encoded form, multipart text parts) and file parts. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        /** The trimmed value; a missing part and the text "null" read as "". */
        String get(String name) {
            String v = params.get(name);
            return v == null || v.trim().equals("null") ? "" : v.trim();
        }

        /** The value, or Failed when it is empty. */
        String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Failed("Please provide " + name);
            return v;
        }
    }

    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
            + "<body><h1>%s</h1><p>%s</p></body></html>";

    final Store store = new Store();
    private final Map<String, Script> scripts = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private int uploadCount;

    private Server(int port) throws IOException {
        new Accounts(this);
        new CarerProfile(this);
        new ParentProfile(this);
        new JobPosting(this);
        new Social(this);
        new Plans(this);
        new Bookings(this);
        new Jobs(this);
        new Settings(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on " + s.baseUrl());
    }

    /** Registers a script by its name without ".php". */
    void on(String name, Script script) {
        scripts.put(name, script);
    }

    /** Keeps an uploaded file and answers its URL; "" for a missing or empty file. */
    String keep(Upload f) {
        if (f == null || f.bytes.length == 0) return "";
        synchronized (uploads) {
            String name = (++uploadCount) + "_" + f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, f);
            return baseUrl() + "uploads/" + name;
        }
    }

    static Map<String, Object> ok(String message, Object data) {
        return obj("status", "success", "message", message, "data", data);
    }

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (path.startsWith("uploads/")) {
                Upload f;
                synchronized (uploads) {
                    f = uploads.get(path.substring("uploads/".length()));
                }
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.fileName.endsWith(".png") ? "image/png" : "image/jpeg", f.bytes);
                return;
            }
            if (path.equals("privacy/privacy.html") || path.equals("terms_condition/terms_condition.html")) {
                boolean privacy = path.startsWith("privacy");
                String title = privacy ? "Privacy Policy" : "Terms and Conditions";
                String text = privacy
                        ? "Nanny Tap keeps the details you enter only to match parents with child carers."
                        : "By using Nanny Tap you agree to give true details and to treat other users with respect.";
                send(ex, 200, "text/html; charset=utf-8",
                        String.format(PAGE, title, title, text).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Script script = path.endsWith(".php") ? scripts.get(path.substring(0, path.length() - 4)) : null;
            Map<String, Object> reply;
            int code = 200;
            if (script == null) {
                code = 404;
                reply = obj("status", "Failed", "message", "No such script: " + path, "data", "");
            } else {
                Req req = request(ex);
                try {
                    synchronized (store) {
                        reply = script.run(req);
                    }
                } catch (Failed f) {
                    reply = obj("status", "Failed", "message", f.getMessage(), "data", "");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    reply = obj("status", "Failed", "message", "Server error: " + e, "data", "");
                }
            }
            send(ex, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        decodeForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return r;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            Charset cs = charset(type);
            decodeForm(new String(body, cs), cs, r.params);
        } else if (lower.startsWith("multipart/form-data")) {
            multipart(body, type, r);
        }
        return r;
    }

    private static Charset charset(String type) {
        Matcher m = Pattern.compile("(?i)charset=\"?([^\";]+)").matcher(type);
        try {
            return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static void decodeForm(String s, Charset cs, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String type, Req r) {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(Pattern.quote("--" + b.group(1).trim()));
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            if (part.startsWith("--")) break;
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String disposition = "";
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-disposition:")) disposition = h.substring(20);
            }
            Matcher n = NAME.matcher(disposition);
            if (!n.find()) continue;
            Matcher f = FILE_NAME.matcher(disposition);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) r.files.put(n.group(1), new Upload(f.group(1), bytes));
            else r.params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
