// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The DING web pages (the UI kit's base URL, gateway configure key "uikit.baseUrl" = /ding): the
// send page DingAction opens (GET /ding/sent?sessionIds=..&token=..&sessionType=..: a text box;
// its sentDingMessage() posts the text to the same address, which sends the DING to each session
// as a broadcast message, msgtype 11 with config 112 = 1, from the token's account, through the
// IM server) and the detail page BroadcastViewHolder opens (GET /ding/detail?token=..&uri=UUID);
// also the to-do center page (GET /todo, gateway configure key "uikit.todoCenterUrl").
package stubserver;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class DingHttp implements HttpHandler {
    private final StubState state;
    private final ImServer im;

    DingHttp(StubState state, ImServer im) {
        this.state = state;
        this.im = im;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String account = state.tokenAccount(query.get("token"));
            // DingAction asks for "/sent/?..."
            String path = StubServer.path(ex.getRequestURI()).replaceAll("/$", "");
            if (path.equals("/todo")) {
                // the to-do center the session list opens: a plain page (its entries are the
                // server's own, none here); its script reaches the app through the page's bridge
                page(ex, 200, "<h3>待办中心</h3>");
            } else if (account == null) {
                page(ex, 401, "<p>请重新登录</p>");
            } else if (path.equals("/ding/sent") && "POST".equals(ex.getRequestMethod())) {
                send(ex, account, query);
            } else if (path.equals("/ding/sent")) {
                page(ex, 200, "<textarea id=\"content\"></textarea><script>function sentDingMessage() {"
                        + " var x = new XMLHttpRequest(); x.open('POST', location.href, false);"
                        + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                        + " x.send('content=' + encodeURIComponent(document.getElementById('content').value));"
                        + " location.href = 'closeH5'; }</script>");
            } else if (path.equals("/ding/detail")) {
                detail(ex, account, query.get("uri"));
            } else {
                page(ex, 404, "<p>404</p>");
            }
        } finally {
            ex.close();
        }
    }

    // form: content; one DING per session id; answered with their uuids
    private void send(HttpExchange ex, String account, Map<String, String> query) throws IOException {
        String content;
        try (InputStream in = ex.getRequestBody()) {
            content = AuthHttp.parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("content", "");
        }
        JsonArray sent = new JsonArray();
        for (String session : query.getOrDefault("sessionIds", "").split(",")) {
            if (session.isEmpty()) {
                continue;
            }
            Map<Integer, String> props = new TreeMap<>();
            props.put(MessageStore.SESSION_TYPE, query.getOrDefault("sessionType", "0"));
            props.put(MessageStore.TO, session);
            props.put(MessageStore.TIME, String.valueOf(System.currentTimeMillis()));
            props.put(8, "11");
            props.put(9, content);
            props.put(10, "{}");
            props.put(MessageStore.UUID, UUID.randomUUID().toString());
            props.put(112, "1");
            sent.add(im.sendAs(props, account).get(MessageStore.UUID));
        }
        AuthHttp.send(ex, 200, sent.toString());
    }

    private void detail(HttpExchange ex, String account, String uuid) throws IOException {
        Map<Integer, String> m;
        synchronized (state) {
            m = state.messages.get(uuid);
        }
        if (m == null || !(account.equals(m.get(MessageStore.FROM)) || account.equals(m.get(MessageStore.TO)))) {
            page(ex, 404, "<p>消息不存在</p>");
            return;
        }
        page(ex, 200, "<h3>" + escape(m.get(MessageStore.FROM)) + "</h3><p>" + escape(m.get(9)) + "</p>");
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void page(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
