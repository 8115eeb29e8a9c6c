// Replacement of the company server for running and testing the app (the real one cannot be had here):
// the API, served files, report and WYN pages, and the language packs of downloads.example (as a proxy).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Start: {@code java -cp <classes>:<gson.jar>:stubs server.CompanyServer <port> [seed.json]}. */
public class CompanyServer implements HttpHandler {
    static final String LANGUAGE_HOST = "downloads.example";
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final CompanyData data;

    private CompanyServer(int port, CompanyData data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** Port 0 picks a free port. Seeded from /server/seed.json on the class path. */
    public static CompanyServer start(int port) throws IOException {
        return start(port, null);
    }

    public static CompanyServer start(int port, String seedFile) throws IOException {
        InputStream in = seedFile == null ? CompanyServer.class.getResourceAsStream("/server/seed.json") : new FileInputStream(seedFile);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new CompanyServer(port, CompanyData.load(r));
        }
    }

    public static void main(String[] args) throws IOException {
        CompanyServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("Company server at http://127.0.0.1:" + s.port() + "/API/ApiHandler.ashx");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public CompanyData data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
            if (host.replaceAll(":\\d+$", "").equalsIgnoreCase(LANGUAGE_HOST)) {
                languagePack(ex, path);
            } else if (path.toLowerCase().endsWith("/api/apihandler.ashx")) {
                if (ex.getRequestMethod().equals("POST")) parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q);
                String body;
                synchronized (data) {
                    body = new Api(data, q, host).reply(q.containsKey("sf_action") ? q.get("sf_action") : "");
                }
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/rpt/index.html")) {
                reportPage(ex, q);
            } else if (path.startsWith("/wyn/")) {
                wynPage(ex, path.substring(4), q);
            } else {
                byte[] file = data.file(path.substring(1));
                if (file == null) page(ex, 404, "未找到", path);
                else send(ex, 200, type(path), file);
            }
        } catch (RuntimeException e) {
            page(ex, 500, "服务器错误", String.valueOf(e));
        }
    }

    /** http://downloads.example/appdownload/emm/Language/{zh,en,vi}.txt, reached with this server as proxy. */
    private void languagePack(HttpExchange ex, String path) throws IOException {
        InputStream in = path.matches("/appdownload/emm/Language/(zh|en|vi)\\.txt")
                ? CompanyServer.class.getResourceAsStream("/server/lang/" + path.substring(path.lastIndexOf('/') + 1)) : null;
        if (in == null) page(ex, 404, "未找到", path);
        else send(ex, 200, "text/plain; charset=utf-8", readAll(in));
    }

    /** The H5 report page: names the report asked for (rptcfg JSON, or type) and its parameters. */
    private void reportPage(HttpExchange ex, Map<String, String> q) throws IOException {
        CompanyData.User u = data.user(q.get("fUsrID"));
        if (u == null) {
            page(ex, 403, "报表", "用户不存在: " + q.get("fUsrID"));
            return;
        }
        StringBuilder body = new StringBuilder("<p>用户: " + esc(u.fUsrName) + "</p><p>服务器: " + esc(q.get("url")) + "</p>");
        String title;
        if (q.containsKey("rptcfg")) {
            JsonObject cfg = Api.GSON.fromJson(q.get("rptcfg"), JsonObject.class);
            title = cfg.get("rptname").getAsString();
            body.append("<ul>");
            if (cfg.has("param"))
                cfg.getAsJsonArray("param").forEach(e -> body.append("<li>").append(esc(e.getAsJsonObject().get("paramcode").getAsString()))
                        .append(" = ").append(esc(e.getAsJsonObject().get("paramvalue").getAsString())).append("</li>"));
            body.append("</ul>");
        } else {
            title = data.rptTypes.get(q.get("type"));
            if (title == null) {
                page(ex, 404, "报表", "没有这个报表类型: " + q.get("type"));
                return;
            }
        }
        page(ex, 200, title, body.toString());
    }

    /** A WYN report: wynaddress + the menu's furl + "?token=" + the token from getwyntoken. */
    private void wynPage(HttpExchange ex, String furl, Map<String, String> q) throws IOException {
        CompanyData.Menu menu = null;
        synchronized (data) {
            for (CompanyData.Menu m : data.menus)
                if (m.ftype.equalsIgnoreCase("wyn") && ("/" + m.furl).replace("//", "/").equals(furl)) menu = m;
            if (menu == null) {
                page(ex, 404, "WYN", "没有这个报表: " + furl);
            } else if (!data.wynToken.token.equals(q.get("token")) || data.wynToken.expiresdt.compareTo(now()) < 0) {
                page(ex, 401, "WYN", "令牌无效或已过期");
            } else {
                page(ex, 200, menu.fdesc, "<p>WYN 报表: " + esc(menu.furl) + "</p>");
            }
        }
    }

    /** Query or form pairs, URL-decoded (a value that is not valid encoding is kept as sent). */
    static Map<String, String> parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return into;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // getabnlist nests "&pageNum=..&fUsrID=.." inside the fDate value; when encoded it arrives in one value
            int amp = k.equals("fDate") ? v.indexOf('&') : -1;
            if (amp >= 0) {
                parse(v.substring(amp + 1), into);
                v = v.substring(0, amp);
            }
            into.put(k, v);
        }
        return into;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + (status == 200 ? body : "<p>" + esc(body) + "</p>") + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
