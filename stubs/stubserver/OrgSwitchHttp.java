// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The app backend's organization calls beside OrgHttp (OrgStore's state, the token's account acting):
// switching the account's current organization (/v1/auth/customcmd, action "changeuserdomain"; ""
// is the personal identity), searching the organizations with the caller's join state, and creating
// one (the creator becomes its admin), and a user's home page with the organizations it is in.
// Replies are the app's envelope {"code", "message", "result"}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class OrgSwitchHttp implements HttpHandler {
    private static final String SEARCH = "/ucwebservice/openapi/internal/domain/search";
    private static final String CREATE = "/ucwebservice/api/v1/uccall/businessManager/createGroup";
    private static final String HOME = "/ucloud-backfrontend/api-front/v1/homePage/user";
    private static final String DOMAIN_HOME = "/ucloud-backfrontend/api-front/v1/homePage/domain";
    private static final int PAGE = 20;
    private final StubState state;

    OrgSwitchHttp(StubState state) {
        this.state = state;
    }

    static boolean handles(String path) {
        return path.equals(SEARCH) || path.equals(CREATE) || path.equals(HOME) || path.equals(DOMAIN_HOME);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject body = AuthHttp.json(ex);
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                if (me == null) {
                    reply(ex, 401, "请重新登录", null);
                } else if (StubServer.path(ex.getRequestURI()).equals(HOME)) {
                    home(ex, state.account(AuthHttp.parseForm(ex.getRequestURI().getRawQuery()).get("username")));
                } else if (StubServer.path(ex.getRequestURI()).equals(DOMAIN_HOME)) {
                    domainHome(ex, state.orgs.org(AuthHttp.parseForm(ex.getRequestURI().getRawQuery()).get("fkDomain")));
                } else if (StubServer.path(ex.getRequestURI()).equals(SEARCH)) {
                    search(ex, me, body);
                } else {
                    create(ex, me, body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** {action: "changeuserdomain", body: "{targetDomain}"}: the caller's current organization; one it is staff of, or "". */
    static void changeDomain(HttpExchange ex, StubState state, String account, JsonObject body) throws IOException {
        StubState.Account me = state.account(account);
        String target = text(JsonParser.parseString(text(body, "body")).getAsJsonObject(), "targetDomain");
        if (me == null) {
            reply(ex, 401, "请重新登录", null);
        } else if (!target.isEmpty() && state.orgs.staff(target, me.account) == null) {
            reply(ex, 403, "您不是该组织成员", null);
        } else {
            me.domain = target;
            reply(ex, 200, "切换成功", null);
        }
    }

    // {current, name}: the organizations (no ally teams) whose name or short name holds name, a page of
    // {uri, name, area, applyStatue: 0 applied, 1 joined, -1 neither}
    private void search(HttpExchange ex, StubState.Account me, JsonObject body) throws IOException {
        String name = text(body, "name");
        int current = Math.max(1, body.has("current") ? body.get("current").getAsInt() : 1);
        List<OrgStore.Org> found = new ArrayList<>();
        for (OrgStore.Org o : state.orgs.organizations) {
            if (state.allies.team(o.uri) == null && (o.name.contains(name) || o.asname.contains(name))) {
                found.add(o);
            }
        }
        JsonArray records = new JsonArray();
        for (OrgStore.Org o : found.subList(Math.min(found.size(), (current - 1) * PAGE), Math.min(found.size(), current * PAGE))) {
            JsonObject j = new JsonObject();
            j.addProperty("uri", o.uri);
            j.addProperty("name", o.name);
            j.addProperty("area", o.province + o.city + o.area);
            boolean applied = state.orgs.applies.stream().anyMatch(a -> a.domain.equals(o.uri) && a.applyer.equals(me.account) && a.statue == 0);
            j.addProperty("applyStatue", state.orgs.staff(o.uri, me.account) != null ? 1 : applied ? 0 : -1);
            records.add(j);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", found.size());
        page.addProperty("current", current);
        reply(ex, 200, "成功", page);
    }

    // {groupName, asname, description, logo}: a new organization with the caller as its admin; its uri answers
    private void create(HttpExchange ex, StubState.Account me, JsonObject body) throws IOException {
        String name = text(body, "groupName").trim();
        if (name.isEmpty()) {
            reply(ex, 400, "请输入组织名称", null);
        } else if (state.orgs.organizations.stream().anyMatch(o -> o.name.equals(name))) {
            reply(ex, 400, "该组织名称已存在", null);
        } else {
            OrgStore.Org o = new OrgStore.Org();
            o.uri = state.orgs.newId("org");
            o.name = name;
            o.asname = text(body, "asname").trim();
            o.description = text(body, "description");
            o.logo = text(body, "logo");
            o.creator = me.account;
            state.orgs.organizations.add(o);
            state.orgs.join(me, o.uri, null, null).admin = true;
            reply(ex, 200, "创建成功", new JsonPrimitive(o.uri));
        }
    }

    // ?username: the user's home page: the profile with the organizations it is staff of, and the count
    // of its posts (no follows or views are kept: 0)
    private void home(HttpExchange ex, StubState.Account user) throws IOException {
        if (user == null) {
            reply(ex, 404, "用户不存在", null);
            return;
        }
        JsonArray domains = new JsonArray();
        for (OrgStore.Staff s : state.orgs.staff) {
            OrgStore.Org o = state.orgs.org(s.domain);
            if (s.account.equals(user.account) && o != null && state.allies.team(s.domain) == null) {
                JsonObject d = new JsonObject();
                d.addProperty("domainUri", o.uri);
                d.addProperty("domainName", o.name);
                d.addProperty("domainLogo", o.logo);
                d.addProperty("asname", o.asname);
                d.addProperty("admin", s.admin);
                d.addProperty("workNum", s.workNum);
                domains.add(d);
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("username", user.account);
        u.addProperty("name", user.nick);
        u.addProperty("duty", state.orgs.profile(user.account).getOrDefault("duty", ""));
        u.addProperty("introduce", state.orgs.profile(user.account).getOrDefault("introduce", ""));
        u.add("domains", domains);
        JsonObject article = new JsonObject();
        for (String key : new String[] {"articleNumber", "commentNumber", "fanNumber", "followNumber", "likeNumber", "shareNumber", "viewNumber"}) {
            article.addProperty(key, 0);
        }
        article.addProperty("articleNumber", state.dynamics.find(p -> p.authorType == 0 && p.author.equals(user.account)).size());
        JsonObject j = new JsonObject();
        j.add("user", u);
        j.add("article", article);
        reply(ex, 200, "成功", j);
    }

    // ?fkDomain: an organization's home page: its information, the count of its posts and its key members
    private void domainHome(HttpExchange ex, OrgStore.Org org) throws IOException {
        if (org == null) {
            reply(ex, 404, "组织不存在", null);
            return;
        }
        JsonObject article = new JsonObject();
        article.addProperty("articleNumber", state.dynamics.find(p -> p.authorType == 1 && p.author.equals(org.uri)).size());
        JsonArray members = new JsonArray();
        for (OrgStore.KeyMember k : state.orgs.keyMembers) {
            if (k.domainUri.equals(org.uri)) {
                members.add(new Gson().toJsonTree(k));
            }
        }
        JsonObject j = new JsonObject();
        j.add("domain", new Gson().toJsonTree(org));
        j.add("article", article);
        j.add("companyusers", members);
        reply(ex, 200, "成功", j);
    }

    private static String text(JsonObject o, String key) {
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
