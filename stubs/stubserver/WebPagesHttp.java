// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The plain web pages the app loads. The find page (gateway configure key
// "uikit.findUrl" = /web/find): its banners and lists (findpage.json beside the data file, kept in
// memory), each entry a link the page opens in a new window, /web/find/item?id=ID, whose file
// (if it has one) the page offers through the bridge (fileword.downLoad) from /web/files/NAME.
// The platform's notices: POST /web/notice (form from, to, theme, content) sends a broadcast
// message (msgtype 11, theme and detail address) from one account to another through the IM
// server and answers its uuid; its detail address /web/notice?id=UUID is the notice's page.
// The web front (configure key "uikit.webBaseUrl" = /web/front?token=..&redirect=PATH): the folder
// page a folder message opens (redirect /folder/list?username=..&uuids=UUID&name=..): the folder's
// name, for a party of that message. The pages' auth code (POST /ucwebservice/openapi/internal/user/authcode,
// the "token" header's account): a new code each call; /web/authcode?code=CODE answers its account once,
// as the pages' own server asks.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class WebPagesHttp implements HttpHandler {
    static final String FIND = "/web/find";
    static final String FRONT = "/web/front";
    static final String AUTH_CODE = "/ucwebservice/openapi/internal/user/authcode";

    static final class Entry {
        String id;
        String title;
        String text;
        String file;
    }

    static final class Section {
        String name;
        List<Entry> items = new ArrayList<>();
    }

    static final class FindPage {
        List<Entry> banners = new ArrayList<>();
        List<Section> lists = new ArrayList<>();
    }

    private final StubState state;
    private final ImServer im;
    private final String base;
    private final FindPage find;
    // auth code -> account, until redeemed
    private final Map<String, String> codes = new HashMap<>();

    WebPagesHttp(StubState state, ImServer im, String base, Path file) throws IOException {
        this.state = state;
        this.im = im;
        this.base = base;
        find = Files.exists(file) ? new Gson().fromJson(Files.readString(file), FindPage.class) : new FindPage();
    }

    static boolean handles(String path) {
        return path.startsWith("/web/") || path.equals(AUTH_CODE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> query = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals(FIND)) {
                StringBuilder body = new StringBuilder("<title>发现</title>");
                for (Entry b : find.banners) {
                    body.append("<p><a target=\"_blank\" href=\"").append(FIND).append("/item?id=").append(b.id).append("\">")
                            .append(escape(b.title)).append("</a></p>");
                }
                for (Section s : find.lists) {
                    body.append("<h4>").append(escape(s.name)).append("</h4>");
                    for (Entry e : s.items) {
                        body.append("<p><a target=\"_blank\" href=\"").append(FIND).append("/item?id=").append(e.id).append("\">")
                                .append(escape(e.title)).append("</a></p>");
                    }
                }
                page(ex, 200, body.toString());
            } else if (path.equals(FIND + "/item")) {
                item(ex, query.get("id"));
            } else if (path.startsWith("/web/files/")) {
                byte[] bytes = ("文件 " + path.substring("/web/files/".length()) + "\n").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            } else if (path.equals(AUTH_CODE) || path.equals("/web/authcode")) {
                String account = path.equals(AUTH_CODE) ? state.tokenAccount(ex.getRequestHeaders().getFirst("token")) : null;
                String code = UUID.randomUUID().toString().replace("-", "");
                synchronized (codes) {
                    if (account != null) {
                        codes.put(code, account);
                    }
                    String answer = account != null ? code : redeem(query.getOrDefault("code", ""));
                    byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(answer == null ? 401 : 200, bytes.length);
                    ex.getResponseBody().write(bytes);
                }
            } else if (path.equals(FRONT)) {
                folder(ex, query);
            } else if (path.equals("/web/notice") && "POST".equals(ex.getRequestMethod())) {
                notice(ex, AuthHttp.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/web/notice")) {
                Map<Integer, String> m;
                synchronized (state) {
                    m = state.messages.get(query.get("id"));
                }
                if (m == null || !"11".equals(m.get(8))) {
                    page(ex, 404, "<p>通知不存在</p>");
                } else {
                    String theme = new Gson().fromJson(m.get(10), JsonObject.class).get("theme").getAsString();
                    page(ex, 200, "<title>" + escape(theme) + "</title><h3>" + escape(theme) + "</h3><p>" + escape(m.get(9)) + "</p>");
                }
            } else {
                page(ex, 404, "<p>404</p>");
            }
        } finally {
            ex.close();
        }
    }

    /** The account of an auth code, once; null for none. */
    String redeem(String code) {
        synchronized (codes) {
            return codes.remove(code);
        }
    }

    private void item(HttpExchange ex, String id) throws IOException {
        List<Entry> all = new ArrayList<>(find.banners);
        find.lists.forEach(s -> all.addAll(s.items));
        for (Entry e : all) {
            if (e.id.equals(id)) {
                String body = "<title>" + escape(e.title) + "</title><h3>" + escape(e.title) + "</h3><p>" + escape(e.text) + "</p>";
                if (e.file != null) {
                    JsonObject download = new JsonObject();
                    download.addProperty("type", 1);
                    download.addProperty("url", base + "/web/files/" + e.file);
                    download.addProperty("fileName", e.file);
                    body += "<button data-file=\"" + escape(download.toString()) + "\" onclick=\"fileword.downLoad(this.dataset.file)\">下载</button>";
                }
                page(ex, 200, body);
                return;
            }
        }
        page(ex, 404, "<p>404</p>");
    }

    private void folder(HttpExchange ex, Map<String, String> query) throws IOException {
        String account = state.tokenAccount(query.get("token"));
        String redirect = query.getOrDefault("redirect", "");
        Map<String, String> args = AuthHttp.parseForm(redirect.substring(redirect.indexOf('?') + 1));
        Map<Integer, String> m;
        synchronized (state) {
            m = state.messages.get(args.get("uuids"));
        }
        if (account == null || m == null || !redirect.startsWith("/folder/list?")
                || !(account.equals(m.get(MessageStore.FROM)) || account.equals(m.get(MessageStore.TO)))) {
            page(ex, 404, "<p>文件夹不存在</p>");
            return;
        }
        page(ex, 200, "<title>" + escape(args.get("name")) + "</title><h3>文件夹 " + escape(args.get("name")) + "</h3>"
                + "<script>function scanResult() { location.href = 'closeH5'; }</script>");
    }

    // the notice as a broadcast from one account to another; its page is its detail address
    private void notice(HttpExchange ex, Map<String, String> form) throws IOException {
        String from = form.get("from");
        String to = form.get("to");
        if (state.account(from) == null || state.account(to) == null) {
            AuthHttp.send(ex, 400, "{\"message\":\"from and to must be accounts\"}");
            return;
        }
        String uuid = UUID.randomUUID().toString();
        JsonObject attach = new JsonObject();
        attach.addProperty("theme", form.getOrDefault("theme", ""));
        attach.addProperty("url", base + "/web/notice?id=" + uuid);
        Map<Integer, String> props = new TreeMap<>();
        props.put(MessageStore.SESSION_TYPE, "0");
        props.put(MessageStore.TO, to);
        props.put(MessageStore.TIME, String.valueOf(System.currentTimeMillis()));
        props.put(8, "11");
        props.put(9, form.getOrDefault("content", ""));
        props.put(10, attach.toString());
        props.put(MessageStore.UUID, uuid);
        im.sendAs(props, from);
        AuthHttp.send(ex, 200, "\"" + uuid + "\"");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
