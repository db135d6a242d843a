// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The news feed's backend (the app's RetrofitService, DynStore's state) under /ucloud-cmsfront/article/:
// v3.1.0/list (the caller's organization's feed; with username and userType a person's or an
// organization's home page), myList (the caller's own posts, userType 1: its organization's),
// count, info, add (text, pictures or a video; as the organization only for its admins) and DELETE
// v1/{id} (the writer's own post; a new post's @ mentions go to DynNewsHttp); and the file servlet's "action=1" upload of a post's picture or
// video (the token in the "token" header or "auth_token"), answered with its downloadUrl/url. The
// caller is the account of the "token" header; replies are {"code", "message", "result"}, code 200
// success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class DynHttp implements HttpHandler {
    private static final String A = "/ucloud-cmsfront/article/";
    private static final String SERVLET = "/fileservice/ucstarftp/IxteroFileUploadServlet";
    private final StubState state;
    private final DynStore store;
    private final String base;

    DynHttp(StubState state, String base) {
        this.state = state;
        this.store = state.dynamics;
        this.base = base;
    }

    /** The article calls other parts do not take, the post files and the servlet's "action=1" uploads. */
    static boolean handles(URI uri) {
        String path = StubServer.path(uri);
        return path.startsWith(A + "v3.1.0/") && !path.endsWith("/addRecord") || path.startsWith(A + "v1/")
                || path.startsWith(DynStore.FILES)
                || path.equals(SERVLET) && "1".equals(AuthHttp.parseForm(uri.getRawQuery()).get("action"));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            if (path.startsWith(DynStore.FILES)) {
                byte[] data;
                synchronized (state) {
                    data = store.file(path.substring(DynStore.FILES.length()));
                }
                send(ex, data);
                return;
            }
            String token = ex.getRequestHeaders().getFirst("token");
            StubState.Account me = state.account(state.tokenAccount(token != null ? token : q.get("auth_token")));
            if (me == null) {
                reply(ex, 401, "请重新登录", null);
            } else if (path.equals(SERVLET)) {
                upload(ex, q);
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (state) {
                    route(ex, path.substring(A.length()), q, text, me);
                }
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String call, Map<String, String> q, String text, StubState.Account me) throws IOException {
        if (call.startsWith("v1/") && ex.getRequestMethod().equals("DELETE")) {
            DynStore.Post p = store.get(number(call.substring(3)));
            if (p == null) {
                reply(ex, 404, "动态不存在", null);
            } else if (!p.creater.equals(me.account)) {
                reply(ex, 403, "只能删除自己发布的动态", null);
            } else {
                p.deleted = true;
                reply(ex, 200, "成功", null);
            }
            return;
        }
        switch (call) {
            case "v3.1.0/list": {
                String user = q.getOrDefault("username", "");
                String type = q.getOrDefault("userType", "0");
                page(ex, q, me, store.find(user.isEmpty() ? p -> p.domain.equals(me.domain)
                        : p -> p.author.equals(user) && String.valueOf(p.authorType).equals(type)));
                break;
            }
            case "v3.1.0/myList":
                page(ex, q, me, store.find(mine(me, q.getOrDefault("userType", "0"))));
                break;
            case "v3.1.0/count":
                reply(ex, 200, "成功", new com.google.gson.JsonPrimitive(store.find(mine(me, q.getOrDefault("userType", "0"))).size()));
                break;
            case "v3.1.0/info": {
                DynStore.Post p = store.get(number(q.getOrDefault("articleId", "")));
                if (p == null) {
                    reply(ex, 404, "该动态已被删除", null);
                } else {
                    reply(ex, 200, "成功", store.json(p, me.account, state, base));
                }
                break;
            }
            case "v3.1.0/add":
                add(ex, JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject(), me);
                break;
            default:
                reply(ex, 404, "接口不存在", null);
        }
    }

    // userType 0: the caller's personal posts; 1: its organization's posts
    private static java.util.function.Predicate<DynStore.Post> mine(StubState.Account me, String type) {
        return type.equals("1") ? p -> p.authorType == 1 && p.author.equals(me.domain)
                : p -> p.authorType == 0 && p.author.equals(me.account);
    }

    private void page(HttpExchange ex, Map<String, String> q, StubState.Account me, List<DynStore.Post> all) throws IOException {
        int size = Math.max(1, (int) number(q.getOrDefault("pageSize", "20")));
        int no = Math.max(1, (int) number(q.getOrDefault("pageNo", "1")));
        JsonArray records = new JsonArray();
        all.stream().skip((long) (no - 1) * size).limit(size).forEach(p -> records.add(store.json(p, me.account, state, base)));
        JsonObject r = new JsonObject();
        r.add("records", records);
        r.addProperty("total", all.size());
        r.addProperty("pages", (all.size() + size - 1) / size);
        r.addProperty("current", no);
        reply(ex, 200, "成功", r);
    }

    private void add(HttpExchange ex, JsonObject b, StubState.Account me) throws IOException {
        int authorType = b.has("articleAuthorType") ? b.get("articleAuthorType").getAsInt() : 0;
        int type = b.has("articleType") ? b.get("articleType").getAsInt() : 0;
        String content = b.has("articleContent") && !b.get("articleContent").isJsonNull() ? b.get("articleContent").getAsString() : "";
        JsonArray res = b.has("resourceList") && b.get("resourceList").isJsonArray() ? b.getAsJsonArray("resourceList") : new JsonArray();
        String media = b.has("mediaPath") && !b.get("mediaPath").isJsonNull() ? b.get("mediaPath").getAsString() : "";
        if (me.domain.isEmpty()) {
            reply(ex, 400, "请先加入组织", null);
        } else if (content.trim().isEmpty() && (type != 1 || res.size() == 0) && (type != 2 || media.isEmpty())) {
            reply(ex, 400, "动态内容不能为空", null);
        } else if (authorType == 1 && !state.orgs.isAdmin(me.domain, me.account)) {
            reply(ex, 403, "您不能以组织身份发布动态", null);
        } else {
            DynStore.Post p = store.add(me.account, me.domain, authorType, authorType == 1 ? me.domain : me.account, type, content);
            for (JsonElement e : res) {
                JsonObject o = e.getAsJsonObject();
                DynStore.Res r = new DynStore.Res();
                r.priority = o.has("priority") ? o.get("priority").getAsInt() : 0;
                r.resPath = relative(o.get("resPath").getAsString());
                r.compressedPath = o.has("compressedPath") && !o.get("compressedPath").isJsonNull() ? relative(o.get("compressedPath").getAsString()) : null;
                p.resources.add(r);
            }
            p.resources.sort((x, y) -> Integer.compare(x.priority, y.priority));
            if (type == 2) {
                p.mediaPath = relative(media);
                p.videoCover = b.has("videoCover") && !b.get("videoCover").isJsonNull() ? relative(b.get("videoCover").getAsString()) : "";
                p.mediaTime = b.has("mediaTime") ? b.get("mediaTime").getAsInt() : 0;
            }
            DynNewsHttp.mentions(state, me.account, p.articleId, 0, content);
            reply(ex, 200, "成功", new com.google.gson.JsonPrimitive(p.articleId));
        }
    }

    // a post's picture (answered with downloadUrl/downloadUrlThumb) or video (url, downloadUrlThumb a plain cover)
    private void upload(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, byte[]> parts = FileHttp.Multipart.read(ex);
        byte[] data = parts.get(null);
        if (data == null || data.length == 0 || data.length > FileHttp.MAX_SIZE) {
            AuthHttp.send(ex, 400, "{}");
            return;
        }
        String name = q.getOrDefault("streamid", new String(parts.getOrDefault("streamid", new byte[0]), StandardCharsets.UTF_8));
        boolean video = !q.containsKey("output");
        JsonObject o = new JsonObject();
        synchronized (state) {
            String path = base + store.keep(data, name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            o.addProperty(video ? "url" : "downloadUrl", path);
            o.addProperty("downloadUrlThumb", video ? base + store.keep(DynStore.plain(Color.DARK_GRAY), ".png") : path);
        }
        AuthHttp.send(ex, 200, o.toString());
    }

    private String relative(String url) {
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    private static long number(String text) {
        return text.matches("\\d{1,18}") ? Long.parseLong(text) : 0;
    }

    private static void send(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) {
            AuthHttp.send(ex, 404, "{\"code\":404}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void reply(HttpExchange ex, int code, String message, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        AuthHttp.send(ex, 200, o.toString());
    }
}
