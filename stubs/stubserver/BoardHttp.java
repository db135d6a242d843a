// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The board (kanban) tab's backend, seeded from kanban.json beside the data file (the caller is the
// account of the "token" header; replies are the app's envelope {"code", "message", "result"}): the
// role tree (board/getRoleList), each account's role (board/userRoleQuery; the seed's "assigned" until
// it saves its own with board/userRoleSave, which takes only a role of the tree without children and
// not marked flag 0, not open yet), the
// account's apps (favapp/query; "/..." addresses lie on this server) and the check before one opens
// (app/check: 404 for an unknown app, 202 for one that asks for a real-name certification the account
// has not made, else 200). Pages: the board page (gateway configure "uikit.kanbanUrl" = /board,
// ?token=...[&code=P0n] names the account and a section: the role's board with its apps), the apps'
// pages (/board/app/NAME) and the clock-in page (configure "uikit.clockInUrl" = /sys/attend/clockin):
// its script posts latitude and longitude with the token (from the page's address or the app's bridge)
// to its own address, which keeps the clock-in with its time and lists the account's clock-ins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BoardHttp implements HttpHandler {
    private static final String BOARD = "/ucloud-backfrontend/api-front/v1/board/";
    private static final String CLOCK_IN = "/sys/attend/clockin";

    private final StubState state;
    private final AccountHttp accounts;
    private final String base;
    private final JsonArray roles;
    // leaf role uri -> role
    private final Map<String, JsonObject> leaves = new LinkedHashMap<>();
    private final Map<String, String> assigned = new HashMap<>();
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    // account -> clock-ins {time, latitude, longitude}
    private final Map<String, List<String[]>> clockIns = new HashMap<>();

    BoardHttp(StubState state, Path dataFile, String base, AccountHttp accounts) throws IOException {
        this.state = state;
        this.base = base;
        this.accounts = accounts;
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(dataFile.resolveSibling("kanban.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        roles = seed.getAsJsonArray("roles");
        roles.forEach(r -> r.getAsJsonObject().getAsJsonArray("childRoles").forEach(c -> leaves.put(uri(c), c.getAsJsonObject())));
        seed.getAsJsonObject("assigned").entrySet().forEach(e -> assigned.put(e.getKey(), e.getValue().getAsString()));
        seed.getAsJsonArray("apps").forEach(a -> apps.put(uri(a), a.getAsJsonObject()));
    }

    /** The configure values of the board page and the clock-in page (GatewayHttp answers them). */
    static void configures(Map<String, String> configures, String base) {
        configures.put("uikit.kanbanUrl", base + "/board");
        configures.put("uikit.clockInUrl", base + CLOCK_IN);
    }

    static boolean handles(String path) {
        return path.startsWith(BOARD + "getRoleList") || path.startsWith(BOARD + "userRole") || path.equals("/board")
                || path.startsWith("/board/app/") || path.equals(CLOCK_IN) || path.startsWith("/ucloud-appcenter/user/favapp/")
                || path.equals("/ucloud-appcenter/app/check");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                String token = ex.getRequestHeaders().getFirst("token");
                if (path.equals(CLOCK_IN) && "POST".equals(ex.getRequestMethod())) {
                    q.putAll(AuthHttp.parseForm(body));
                }
                String me = state.tokenAccount(token != null ? token : q.get("token"));
                if (me == null && path.equals(CLOCK_IN) && !"POST".equals(ex.getRequestMethod())) {
                    // the page as the app opens it: its script asks the app's bridge for the token
                    page(ex, 200, "签到服务", "<h1>考勤打卡</h1>");
                } else if (me == null) {
                    reply(ex, 401, "请重新登录", null);
                } else if (path.equals("/board")) {
                    board(ex, me, q.getOrDefault("code", ""));
                } else if (path.startsWith("/board/app/")) {
                    page(ex, 200, path.substring("/board/app/".length()), "<p>" + me + "</p>");
                } else if (path.equals(CLOCK_IN)) {
                    clockIn(ex, me, "POST".equals(ex.getRequestMethod()), q);
                } else if (path.endsWith("getRoleList")) {
                    reply(ex, 200, "成功", roles);
                } else if (path.endsWith("userRoleQuery")) {
                    reply(ex, 200, "成功", role(me));
                } else if (path.endsWith("userRoleSave")) {
                    String uri = JsonParser.parseString(body).getAsJsonObject().get("uri").getAsString();
                    if (!leaves.containsKey(uri) || leaves.get(uri).get("flag").getAsInt() == 0) {
                        reply(ex, 400, "请选择具体的角色", null);
                    } else {
                        assigned.put(me, uri);
                        System.out.println("stub board: " + me + " chose " + leaves.get(uri).get("name").getAsString());
                        reply(ex, 200, "成功", null);
                    }
                } else if (path.endsWith("/app/check")) {
                    JsonObject app = apps.get(q.getOrDefault("applicationUri", ""));
                    if (app == null) {
                        reply(ex, 404, "应用不存在", null);
                    } else if (app.has("certification") && !accounts.certified(me)) {
                        reply(ex, 202, "请先实名认证", null);
                    } else {
                        reply(ex, 200, "成功", null);
                    }
                } else {
                    JsonArray list = new JsonArray();
                    apps.values().forEach(a -> {
                        JsonObject o = a.deepCopy();
                        String url = a.get("androidUrl").getAsString();
                        o.addProperty("androidUrl", url.startsWith("/") ? base + url : url);
                        list.add(o);
                    });
                    reply(ex, 200, "成功", list);
                }
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject role(String account) {
        JsonObject leaf = leaves.get(assigned.getOrDefault(account, ""));
        if (leaf == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("uri", leaf.get("uri"));
        o.add("name", leaf.get("name"));
        return o;
    }

    private void board(HttpExchange ex, String me, String code) throws IOException {
        JsonObject role = role(me);
        StringBuilder html = new StringBuilder("<h1>").append(role == null ? "" : role.get("name").getAsString()).append("看板</h1>");
        html.append("<p>").append(code.isEmpty() ? "首页" : code).append("</p><ul>");
        apps.values().forEach(a -> html.append("<li>").append(a.get("applicationName").getAsString()).append("</li>"));
        page(ex, 200, "看板", html.append("</ul>").toString());
    }

    private void clockIn(HttpExchange ex, String me, boolean post, Map<String, String> form) throws IOException {
        List<String[]> mine = clockIns.computeIfAbsent(me, k -> new ArrayList<>());
        if (post) {
            try {
                double lat = Double.parseDouble(form.getOrDefault("latitude", ""));
                double lng = Double.parseDouble(form.getOrDefault("longitude", ""));
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                mine.add(new String[] {time, String.valueOf(lat), String.valueOf(lng)});
                System.out.println("stub clock-in: " + me + " at " + lat + "," + lng);
            } catch (NumberFormatException e) {
                page(ex, 400, "签到服务", "<p>未获取到位置，无法打卡</p>");
                return;
            }
        }
        StringBuilder html = new StringBuilder("<h1>考勤打卡</h1><ul>");
        mine.forEach(c -> html.append("<li>").append(c[0]).append(' ').append(c[1]).append(',').append(c[2]).append("</li>"));
        page(ex, 200, "签到服务", html.append("</ul>").toString());
    }

    private static String uri(JsonElement e) {
        return e.getAsJsonObject().get("uri").getAsString();
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static void reply(HttpExchange ex, int code, String message, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        AuthHttp.send(ex, 200, o.toString());
    }
}
