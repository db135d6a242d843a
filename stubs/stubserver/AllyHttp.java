// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The app's backend of the ally (franchise) screens (the app's RetrofitService, AllyStore's state):
// the caller's teams by platform (user/domains?type=102), the class tree (childTree one level,
// groupTree whole), classes added, edited, moved and deleted, teams renamed and moved, the pending
// applications with agree (a new team in the chosen class) and refuse, and a team's business
// specialists; and the ally platform page (gateway configure "uikit.allyPlatformUrl"; /ally/platform,
// the token in the query, or else the code its script gets through the app's bridge, obj.getAuthCode,
// sent with its form) where a user applies for a team, each admin of the platform then getting a
// broadcast from the applicant whose detail opens the applications. The caller is the account of the access token in the "token" header; replies are
// the app's envelope {"code", "message", "result"} with HTTP 200, code 200 success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class AllyHttp implements HttpHandler {
    private static final String F = "/ucwebservice/openapi/internal/franchisee/";
    private final StubState state;
    private final AllyStore store;
    private final ImServer im;
    private final WebPagesHttp pages;
    private StubState.Account me;
    private Map<String, String> query;
    private JsonObject body;
    private String bodyText;
    private HttpExchange ex;

    AllyHttp(StubState state, ImServer im, WebPagesHttp pages) {
        this.state = state;
        this.store = state.allies;
        this.im = im;
        this.pages = pages;
    }

    /** The franchisee calls, and the caller's domains of type 102 (its ally teams). */
    static boolean handles(URI uri) {
        String path = StubServer.path(uri);
        return path.startsWith(F) || path.equals("/ally/platform") || path.equals("/ucwebservice/openapi/internal/user/domains")
                && "102".equals(AuthHttp.parseForm(uri.getRawQuery()).get("type"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = StubServer.path(exchange.getRequestURI());
            synchronized (state) {
                ex = exchange;
                query = AuthHttp.parseForm(exchange.getRequestURI().getRawQuery());
                bodyText = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    JsonElement e = JsonParser.parseString(bodyText);
                    body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    body = new JsonObject();
                }
                boolean page = path.equals("/ally/platform");
                me = state.account(state.tokenAccount(page ? q("token") : exchange.getRequestHeaders().getFirst("token")));
                if (page) {
                    platformPage();
                    return;
                } else if (me == null) {
                    reply(401, "请重新登录", null);
                    return;
                }
                switch (path.startsWith(F) ? path.substring(F.length()) : "domains") {
                    case "domains": mine(); break;
                    case "childTree": tree(q("uri"), false); break;
                    case "groupTree": tree(q("uri"), true); break;
                    case "addFranchiseeGroup": addClass(); break;
                    case "updateFranchiseeGroup": update(); break;
                    case "deleteGroup": deleteClass(); break;
                    case "auditApplyList": applies(); break;
                    case "auditApply": audit(); break;
                    case "contactList": specialists(); break;
                    default: reply(404, "接口不存在", null);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private String q(String key) {
        return query.getOrDefault(key, "");
    }

    private String text(String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private int num(String key, int fallback) {
        return q(key).matches("\\d+") ? Math.max(1, Integer.parseInt(q(key))) : fallback;
    }

    /** The platform the caller administers (the named one, else its current organization); null with a refusal sent. */
    private String platform(String uri, int refusal) throws IOException {
        String platform = uri.isEmpty() ? me.domain : uri;
        if (!store.platforms.contains(platform) || !state.orgs.isAdmin(platform, me.account)) {
            reply(refusal, "您不是该组织的加盟管理员", null);
            return null;
        }
        return platform;
    }

    // ---- the caller's teams, grouped by platform

    private void mine() throws IOException {
        JsonArray list = new JsonArray();
        for (String p : store.platforms) {
            JsonArray child = new JsonArray();
            for (AllyStore.Team t : store.teamsOf(me.account)) {
                if (t.platform.equals(p)) {
                    JsonObject g = new JsonObject();
                    g.addProperty("domainName", store.name(t));
                    g.addProperty("domainUri", t.uri);
                    g.addProperty("admin", state.orgs.isAdmin(t.uri, me.account));
                    child.add(g);
                }
            }
            if (child.size() > 0) {
                OrgStore.Org o = state.orgs.org(p);
                JsonObject j = new JsonObject();
                j.addProperty("domainUri", o.uri);
                j.addProperty("domainName", o.name);
                j.addProperty("domainLogo", o.logo);
                j.addProperty("asname", o.asname);
                j.add("child", child);
                list.add(j);
            }
        }
        reply(200, "成功", list);
    }

    // ---- the class tree: {uri, name, type 101 class / 102 team, child}

    private void tree(String uri, boolean whole) throws IOException {
        AllyStore.AllyClass c = store.allyClass(uri);
        String platform = platform(c != null ? c.platform : uri, 403);
        if (platform != null) {
            reply(200, "成功", c != null ? node(c.uri, c.name, 101, whole ? -1 : 1)
                    : node(platform, state.orgs.org(platform).name, 101, whole ? -1 : 1));
        }
    }

    /** The node with its children to the depth (-1: all). */
    private JsonObject node(String uri, String name, int type, int depth) {
        JsonObject j = new JsonObject();
        j.addProperty("uri", uri);
        j.addProperty("name", name);
        j.addProperty("type", type);
        if (depth != 0) {
            JsonArray child = new JsonArray();
            store.classes.stream().filter(x -> x.pid.equals(uri)).forEach(x -> child.add(node(x.uri, x.name, 101, depth - 1)));
            store.teams.stream().filter(t -> t.pid.equals(uri)).forEach(t -> child.add(node(t.uri, store.name(t), 102, 0)));
            j.add("child", child);
        }
        return j;
    }

    /** The parent named for a class or team of the platform: the platform itself, or one of its classes; null if neither. */
    private String parent(String platform, String pid) {
        AllyStore.AllyClass c = store.allyClass(pid);
        return pid.isEmpty() || pid.equals(platform) ? platform : c != null && c.platform.equals(platform) ? pid : null;
    }

    private boolean taken(String pid, String name, AllyStore.AllyClass except) {
        return store.classes.stream().anyMatch(x -> x != except && x.pid.equals(pid) && x.name.equals(name));
    }

    // {name, pgroupId, fkDomain}
    private void addClass() throws IOException {
        String platform = platform(text("fkDomain"), 403);
        if (platform == null) {
            return;
        }
        String pid = parent(platform, text("pgroupId"));
        if (text("name").isEmpty()) {
            reply(400, "请输入分类名称", null);
        } else if (pid == null) {
            reply(404, "上级分类不存在", null);
        } else if (taken(pid, text("name"), null)) {
            reply(500, "该分类已存在", null);
        } else {
            AllyStore.AllyClass c = new AllyStore.AllyClass();
            c.uri = state.orgs.newId("class");
            c.pid = pid;
            c.name = text("name");
            c.platform = platform;
            store.classes.add(c);
            reply(200, "新建成功", null);
        }
    }

    // {name, pgroupId (empty: the parent stays), uri, type}: a class renamed or moved, a team renamed
    // (by the platform's or the team's admin) or moved (by the platform's)
    private void update() throws IOException {
        AllyStore.AllyClass c = store.allyClass(text("uri"));
        AllyStore.Team t = store.team(text("uri"));
        String pid = text("pgroupId");
        if (c == null && t == null) {
            reply(404, "分类不存在", null);
        } else if (text("name").isEmpty()) {
            reply(400, "请输入名称", null);
        } else if (t != null && pid.isEmpty() && state.orgs.isAdmin(t.uri, me.account)) {
            state.orgs.org(t.uri).name = text("name");
            reply(200, "修改成功", null);
        } else if (platform(c != null ? c.platform : t.platform, 403) == null) {
            return;
        } else if (!pid.isEmpty() && parent(c != null ? c.platform : t.platform, pid) == null) {
            reply(404, "上级分类不存在", null);
        } else if (c != null && !pid.isEmpty() && store.within(pid, c.uri)) {
            reply(400, "不能移到自身或下级分类", null);
        } else if (c != null && taken(pid.isEmpty() ? c.pid : parent(c.platform, pid), text("name"), c)) {
            reply(500, "该分类已存在", null);
        } else if (c != null) {
            c.name = text("name");
            c.pid = pid.isEmpty() ? c.pid : parent(c.platform, pid);
            reply(200, "修改成功", null);
        } else {
            state.orgs.org(t.uri).name = text("name");
            t.pid = pid.isEmpty() ? t.pid : parent(t.platform, pid);
            reply(200, "修改成功", null);
        }
    }

    private void deleteClass() throws IOException {
        AllyStore.AllyClass c = store.allyClass(q("uri"));
        if (c == null) {
            reply(404, "分类不存在", null);
        } else if (platform(c.platform, 403) != null) {
            store.removeClass(c);
            reply(200, "删除成功", null);
        }
    }

    // ---- applications

    // pageSize, pageNo, status, fkDomain -> {records, total, pages, current}; 210 for one not the platform's admin
    private void applies() throws IOException {
        String platform = platform(q("fkDomain"), 210);
        if (platform == null) {
            return;
        }
        List<AllyStore.Apply> all = store.applies(platform, q("status").isEmpty() ? 0 : Integer.parseInt(q("status")));
        int size = num("pageSize", 20);
        int page = num("pageNo", 1);
        JsonArray records = new JsonArray();
        for (AllyStore.Apply a : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            StubState.Account x = state.account(a.applyer);
            JsonObject j = new JsonObject();
            j.addProperty("uri", a.uri);
            j.addProperty("applyUserName", x.nick);
            j.addProperty("franchiseeName", a.franchiseeName);
            j.addProperty("mobile", x.mobile);
            j.addProperty("reason", a.reason);
            j.addProperty("createBy", a.applyer);
            j.addProperty("createDate", a.time);
            records.add(j);
        }
        reply(200, "成功", page(records, all.size(), size, page));
    }

    // {flag 1 agree: groupName, pgroupId (the class; empty: the top) | flag 2 refuse: extend, uri}
    private void audit() throws IOException {
        AllyStore.Apply a = store.apply(text("uri"));
        if (a == null) {
            reply(404, "申请不存在", null);
        } else if (platform(a.platform, 403) == null) {
            return;
        } else if (a.statue != 0) {
            reply(400, "该申请已处理", null);
        } else if (text("flag").equals("1")) {
            String pid = parent(a.platform, text("pgroupId"));
            if (text("groupName").isEmpty()) {
                reply(400, "请输入团队名称", null);
            } else if (pid == null) {
                reply(404, "分类不存在", null);
            } else {
                store.newTeam(a.platform, pid, text("groupName"), a.applyer);
                a.statue = 1;
                reply(200, "已同意", null);
            }
        } else if (text("flag").equals("2")) {
            a.extend = text("extend");
            a.statue = 2;
            reply(200, "已拒绝", null);
        } else {
            reply(400, "参数错误", null);
        }
    }

    // ---- business specialists of a team: pageSize, pageNo, fkDomain (the team), name (part of it)

    private void specialists() throws IOException {
        AllyStore.Team t = store.team(q("fkDomain"));
        if (t == null) {
            reply(404, "团队不存在", null);
            return;
        } else if (state.orgs.staff(t.uri, me.account) == null && platform(t.platform, 403) == null) {
            return;
        }
        JsonArray all = new JsonArray();
        for (AllyStore.Specialist s : store.specialists) {
            StubState.Account x = state.account(s.account);
            if (s.team.equals(t.uri) && x.nick.contains(q("name"))) {
                JsonObject j = new JsonObject();
                j.addProperty("username", x.account);
                j.addProperty("name", x.nick);
                j.addProperty("userPhoto", "");
                all.add(j);
            }
        }
        int size = num("pageSize", 20);
        int page = num("pageNo", 1);
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            records.add(all.get(i));
        }
        reply(200, "成功", page(records, all.size(), size, page));
    }

    // ---- the platform page: GET a form (platform, franchiseeName, reason), POST it to apply

    private void platformPage() throws IOException {
        Map<String, String> form = AuthHttp.parseForm(bodyText);
        String platform = form.getOrDefault("platform", "");
        String name = form.getOrDefault("franchiseeName", "").trim();
        if (me == null) {
            // opened without the token: the account of the code the page's script got through the app's bridge
            me = state.account(pages.redeem(form.getOrDefault("code", "")));
        }
        if (me == null && "POST".equals(ex.getRequestMethod())) {
            html(401, "请重新登录");
        } else if (!"POST".equals(ex.getRequestMethod())) {
            StringBuilder options = new StringBuilder();
            store.platforms.forEach(p -> options.append("<option value=\"").append(p).append("\">").append(state.orgs.org(p).name).append("</option>"));
            html(200, "<h3>申请加盟</h3><select id=\"platform\">" + options + "</select><input id=\"franchiseeName\">"
                    + "<textarea id=\"reason\"></textarea><input type=\"hidden\" id=\"code\"><button onclick=\"send()\">提交申请</button><script>function send() {"
                    + " var x = new XMLHttpRequest(); x.open('POST', location.href, false);"
                    + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                    + " x.send(['platform', 'franchiseeName', 'reason', 'code'].map(function (k) {"
                    + " return k + '=' + encodeURIComponent(document.getElementById(k).value); }).join('&'));"
                    + " document.body.innerHTML = x.responseText; }"
                    + " function ucNativeCbGetAuthCode(c) { document.getElementById('code').value = c; }"
                    + (me == null ? " obj.getAuthCode();" : "") + "</script>");
        } else if (!store.platforms.contains(platform)) {
            html(404, "平台不存在");
        } else if (name.isEmpty()) {
            html(400, "请输入团队名称");
        } else if (store.applies(platform, 0).stream().anyMatch(a -> a.applyer.equals(me.account))) {
            html(400, "您已提交申请，请等待审核");
        } else {
            AllyStore.Apply a = new AllyStore.Apply();
            a.uri = state.orgs.newId("ally-apply");
            a.platform = platform;
            a.applyer = me.account;
            a.franchiseeName = name;
            a.reason = form.getOrDefault("reason", "");
            a.time = OrgStore.now();
            store.applies.add(a);
            im.toAdmins(me.account, platform, me.nick + "申请加盟" + state.orgs.org(platform).name + "：" + name, "加盟申请",
                    "lingzhu:franchisee_apply_list{\"domainUri\":\"" + platform + "\"}");
            html(200, "申请已提交，请等待审核");
        }
    }

    private void html(int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject page(JsonArray records, int total, int size, int page) {
        JsonObject j = new JsonObject();
        j.add("records", records);
        j.addProperty("total", total);
        j.addProperty("pages", Math.max(1, (total + size - 1) / size));
        j.addProperty("current", page);
        return j;
    }

    private void reply(int code, String message, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        AuthHttp.send(ex, 200, o.toString());
    }
}
