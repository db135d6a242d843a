// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The schedules (daily tasks) of each account under /ucloud-oa-admin/daylytask/: save (a new task),
// update (its status, 1 done), getList (todoList, expireList: to-dos whose time has passed, doneList;
// each by time), getById and remove (?id=).
// A task is the app's DailyTaskModel {uri, content, todoTime "yyyy-MM-dd HH:mm", alertTime,
// alertTimeType, repetitionType, level, status}. The caller is the account of the "token" header;
// replies are {"code", "message", "result"}, code 200 success. A to-do whose reminder time has come
// (looked at every few seconds) is reminded once: a broadcast message (msgtype 11) from "日程提醒" to
// its account, resource "daylyAlert", its url naming the task's id, through the IM server. The to-do
// count the session list shows (/api/v1/uccall/sysNotify/todoCount/get/USERID) is that user's to-dos
// whose time has passed and that are not done (getList's expireList).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class ScheduleHttp implements HttpHandler {
    private static final String P = "/ucloud-oa-admin/daylytask/";
    private static final String TODO_COUNT = "/api/v1/uccall/sysNotify/todoCount/get/";
    private static final String SENDER = "日程提醒";
    private final StubState state;
    private final ImServer im;
    // account -> uri -> task
    private final Map<String, Map<String, JsonObject>> tasks = new HashMap<>();
    private final Set<String> reminded = new HashSet<>();
    private int next = 1;

    ScheduleHttp(StubState state, ImServer im) {
        this.state = state;
        this.im = im;
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "schedule reminders");
            thread.setDaemon(true);
            return thread;
        }).scheduleWithFixedDelay(this::remind, 2, 2, TimeUnit.SECONDS);
    }

    private synchronized void remind() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tasks.forEach((account, mine) -> mine.forEach((uri, t) -> {
            String alert = str(t, "alertTime");
            if (!alert.isEmpty() && alert.compareTo(now) <= 0 && !(t.has("status") && t.get("status").getAsInt() == 1)
                    && reminded.add(uri)) {
                JsonObject attach = new JsonObject();
                attach.addProperty("theme", "日程提醒");
                attach.addProperty("resource", "daylyAlert");
                attach.addProperty("url", "/ucloud-oa-admin/daylytask/getById?id=" + uri);
                Map<Integer, String> props = new TreeMap<>();
                props.put(MessageStore.SESSION_TYPE, "0");
                props.put(MessageStore.TO, account);
                props.put(MessageStore.TIME, String.valueOf(System.currentTimeMillis()));
                props.put(8, "11");
                props.put(9, str(t, "content"));
                props.put(10, attach.toString());
                props.put(MessageStore.UUID, UUID.randomUUID().toString());
                im.sendAs(props, SENDER);
            }
        }));
    }

    static boolean handles(String path) {
        return path.startsWith(P) || path.startsWith(TODO_COUNT);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
            if (me == null) {
                reply(ex, 401, "请重新登录", null);
                return;
            }
            String path = StubServer.path(ex.getRequestURI());
            if (path.startsWith(TODO_COUNT)) {
                reply(ex, 200, "成功", new JsonPrimitive(lists(path.substring(TODO_COUNT.length())).getAsJsonArray("expireList").size()));
                return;
            }
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                route(ex, path.substring(P.length()), q, text,
                        tasks.computeIfAbsent(me.account, a -> new LinkedHashMap<>()));
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String call, Map<String, String> q, String text, Map<String, JsonObject> mine) throws IOException {
        JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String uri = call.equals("update") ? str(body, "uri") : q.getOrDefault("id", "");
        switch (call) {
            case "save":
                if (str(body, "content").trim().isEmpty()) {
                    reply(ex, 400, "日程内容不能为空", null);
                    return;
                }
                uri = "task" + next++;
                body.addProperty("uri", uri);
                mine.put(uri, body);
                reply(ex, 200, "成功", body);
                return;
            case "update":
                if (!mine.containsKey(uri)) {
                    reply(ex, 404, "日程不存在", null);
                    return;
                }
                mine.get(uri).addProperty("status", body.has("status") ? body.get("status").getAsInt() : 0);
                reply(ex, 200, "成功", null);
                return;
            case "getById":
                reply(ex, mine.containsKey(uri) ? 200 : 404, mine.containsKey(uri) ? "成功" : "日程不存在", mine.get(uri));
                return;
            case "remove":
                reply(ex, mine.remove(uri) != null ? 200 : 404, "成功", null);
                return;
            case "getList":
                reply(ex, 200, "成功", lists(mine));
                return;
            default:
                reply(ex, 404, "接口不存在", null);
        }
    }

    /** The account's schedules as getList gives them (the board's "oa" is the same). */
    synchronized JsonObject lists(String account) {
        return lists(tasks.computeIfAbsent(account, a -> new LinkedHashMap<>()));
    }

    private static JsonObject lists(Map<String, JsonObject> mine) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        JsonArray todo = new JsonArray(), expire = new JsonArray(), done = new JsonArray();
        for (JsonObject t : sorted(mine)) {
            boolean passed = !str(t, "todoTime").isEmpty() && str(t, "todoTime").compareTo(now) < 0;
            (t.has("status") && t.get("status").getAsInt() == 1 ? done : passed ? expire : todo).add(t);
        }
        JsonObject r = new JsonObject();
        r.add("todoList", todo);
        r.add("expireList", expire);
        r.add("doneList", done);
        return r;
    }

    private static List<JsonObject> sorted(Map<String, JsonObject> mine) {
        List<JsonObject> list = new ArrayList<>(mine.values());
        list.sort(Comparator.comparing(t -> str(t, "todoTime")));
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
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
