// Stand-in server for the project's tests (see StubServer).
// The account settings screens' backend: the caller's application orders (seeded from orders.json
// beside the data file, newest first, a page at a time), the board (kanban) settings (the modules
// of boards.json; each account's installed modules in its order, the seed's "installed" until it
// saves its own; a save naming a module that does not exist is refused) and the complaints users
// send (their text and the addresses of their pictures, kept in order). The caller is the account
// of the "token" header; replies are the app's envelope {"code", "message", "result"}, code 200 success.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderHttp implements HttpHandler {
    private static final String ORDERS = "/ucloud-appcenter/app/order/query";
    private static final String BOARD = "/ucloud-backfrontend/api-front/v1/board/";
    private static final List<String> PATHS = List.of(ORDERS, BOARD + "getModuleList", BOARD + "userModuleSave",
            BOARD + "userSuggestionsSave");

    private final StubState state;
    private final List<JsonObject> orders = new ArrayList<>();
    // uri -> module, in the seed's order
    private final Map<String, JsonObject> modules = new LinkedHashMap<>();
    private final List<String> seedInstalled = new ArrayList<>();
    private final Map<String, List<String>> installed = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();

    OrderHttp(StubState state, Path dataFile) throws IOException {
        this.state = state;
        for (JsonElement o : read(dataFile.resolveSibling("orders.json")).getAsJsonArray()) {
            orders.add(o.getAsJsonObject());
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("subTime").getAsString()).reversed());
        JsonObject boards = read(dataFile.resolveSibling("boards.json")).getAsJsonObject();
        for (JsonElement m : boards.getAsJsonArray("modules")) {
            modules.put(m.getAsJsonObject().get("uri").getAsString(), m.getAsJsonObject());
        }
        boards.getAsJsonArray("installed").forEach(u -> seedInstalled.add(u.getAsString()));
    }

    static boolean handles(String path) {
        return PATHS.contains(path);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (state) {
                String me = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
                AuthHttp.send(ex, 200, (me == null ? envelope(401, "请重新登录", null) : route(me, path, body)).toString());
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String me, String path, JsonObject body) {
        if (path.equals(ORDERS)) {
            List<JsonObject> mine = new ArrayList<>();
            orders.stream().filter(o -> me.equals(o.get("subUser").getAsString())).forEach(mine::add);
            int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
            int page = Math.max(1, body.has("pageNo") ? body.get("pageNo").getAsInt() : 1);
            JsonArray records = new JsonArray();
            mine.stream().skip((long) (page - 1) * size).limit(size).forEach(records::add);
            JsonObject result = new JsonObject();
            result.add("records", records);
            result.addProperty("total", mine.size());
            result.addProperty("pages", (mine.size() + size - 1) / size);
            result.addProperty("current", page);
            return envelope(200, "成功", result);
        }
        if (path.endsWith("getModuleList")) {
            List<String> mine = installed.getOrDefault(me, seedInstalled);
            JsonArray in = new JsonArray();
            JsonArray out = new JsonArray();
            mine.forEach(u -> in.add(modules.get(u)));
            modules.forEach((u, m) -> {
                if (!mine.contains(u)) {
                    out.add(m);
                }
            });
            JsonObject result = new JsonObject();
            result.add("installMoudleList", in);
            result.add("unInstallMoudleList", out);
            return envelope(200, "成功", result);
        }
        if (path.endsWith("userModuleSave")) {
            List<String> list = new ArrayList<>();
            for (JsonElement u : body.has("installMoudleList") ? body.getAsJsonArray("installMoudleList") : new JsonArray()) {
                if (!modules.containsKey(u.getAsString())) {
                    return envelope(400, "看板模块不存在", null);
                }
                list.add(u.getAsString());
            }
            installed.put(me, list);
            System.out.println("stub board: " + me + " saved " + list);
            return envelope(200, "成功", null);
        }
        String content = body.has("content") ? body.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            return envelope(400, "请输入投诉内容", null);
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("account", me);
        complaint.addProperty("content", content);
        complaint.add("pictures", body.has("pictures") ? body.get("pictures") : new JsonArray());
        complaints.add(complaint);
        System.out.println("stub complaint: " + complaint);
        return envelope(200, "成功", null);
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("result", result);
        return o;
    }
}
