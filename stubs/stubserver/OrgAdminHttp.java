// Stand-in server for the project's tests (see StubServer).
// The organization administration of the app (OrgStore's state, the caller's current organization):
// its key members (list, set, remove, their outward duty), its roles, and the dismissal of the
// organization by an SMS code sent to its admin's mobile (an outside service: the code is printed in
// the log by StubState.sendSms, as AppHttp's codes are). The caller is the account of the "token"
// header; replies are the app's envelope {"code", "message", "result"}, code 200 success.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrgAdminHttp {
    private static final String I = "/ucwebservice/openapi/internal/";
    private static final String BM = "/ucwebservice/api/v1/uccall/businessManager/";
    private static final List<String> PATHS = List.of(I + "domain/query", I + "domain/add", I + "domain/delete",
            I + "domain/updateDuty", I + "role/query", BM + "sendDisbandDomainSms", BM + "disbandDomain");

    private OrgAdminHttp() {
    }

    static boolean handles(String path) {
        return PATHS.contains(path);
    }

    static void handle(StubState state, HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            JsonElement body;
            try {
                body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                JsonObject reply = me == null ? envelope(401, "请重新登录", null)
                        : route(state, state.orgs, me, path, q, body == null ? new JsonObject() : body);
                AuthHttp.send(ex, 200, reply.toString());
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject route(StubState state, OrgStore store, StubState.Account me, String path,
                                    Map<String, String> q, JsonElement body) {
        String dom = me.domain;
        if (store.staff(dom, me.account) == null) {
            return envelope(403, "您不是该组织成员", null);
        }
        if (path.equals(I + "domain/query")) {
            JsonArray list = new JsonArray();
            for (OrgStore.KeyMember k : store.keyMembers) {
                if (k.domainUri.equals(dom)) {
                    list.add(new com.google.gson.Gson().toJsonTree(k));
                }
            }
            return envelope(200, "成功", list);
        }
        if (path.equals(I + "role/query")) {
            JsonArray list = new JsonArray();
            list.add(role(store, dom, true));
            list.add(role(store, dom, false));
            return envelope(200, "成功", list);
        }
        if (!store.isAdmin(dom, me.account)) {
            return envelope(403, "无管理权限", null);
        }
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "add": {
                // the members chosen become the key members; ones already there keep their duty
                List<OrgStore.KeyMember> chosen = new ArrayList<>();
                for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                    String account = text(e, "username");
                    OrgStore.Staff s = store.staff(dom, account);
                    if (s == null) {
                        return envelope(400, account + "不是该组织成员", null);
                    }
                    OrgStore.KeyMember k = store.keyMember(dom, account);
                    if (k == null) {
                        k = new OrgStore.KeyMember();
                        k.uri = store.newId("key");
                        k.domainUri = dom;
                        k.username = account;
                        k.name = s.name;
                    }
                    k.order = chosen.size();
                    chosen.add(k);
                }
                if (chosen.isEmpty()) {
                    return envelope(400, "请选择组织主要成员", null);
                }
                store.keyMembers.removeIf(k -> k.domainUri.equals(dom));
                store.keyMembers.addAll(chosen);
                return envelope(200, "保存成功", null);
            }
            case "delete":
            case "updateDuty": {
                OrgStore.KeyMember k = null;
                for (OrgStore.KeyMember m : store.keyMembers) {
                    if (m.uri.equals(q.get("uri")) && m.domainUri.equals(dom)) {
                        k = m;
                    }
                }
                if (k == null) {
                    return envelope(404, "该成员不存在", null);
                }
                if (path.endsWith("delete")) {
                    store.keyMembers.remove(k);
                    return envelope(200, "删除成功", null);
                }
                String duty = q.getOrDefault("value", "").trim();
                if (duty.isEmpty()) {
                    return envelope(400, "请输入岗位名称", null);
                }
                k.duty = duty;
                return envelope(200, "修改成功", null);
            }
            case "sendDisbandDomainSms": {
                String phone = q.getOrDefault("phone", "");
                if (!phone.equals(adminMobile(state, store, dom))) {
                    return envelope(400, "该手机号不是组织管理员手机号", null);
                }
                state.sendSms(phone, "disband");
                return envelope(200, "验证码已发送", null);
            }
            default: {
                String domain = text(body, "fkDomain").isEmpty() ? dom : text(body, "fkDomain");
                String phone = text(body, "phone");
                if (!domain.equals(dom) || !phone.equals(adminMobile(state, store, dom))) {
                    return envelope(403, "无管理权限", null);
                }
                if (!state.checkSms(phone, "disband", text(body, "code"))) {
                    return envelope(400, "验证码错误", null);
                }
                store.dismiss(dom);
                for (String account : state.accountNames()) {
                    StubState.Account a = state.account(account);
                    if (dom.equals(a.domain)) {
                        a.domain = "";
                    }
                }
                return envelope(200, "组织已解散", null);
            }
        }
    }

    /**
     * The found user with its "path" in its current organization, as the app's member search reads it:
     * "/" and the names from the organization down to its first department ("/示例科技/研发部/前端组").
     */
    static JsonObject withPath(StubState state, JsonObject user) {
        OrgStore.Staff s = state.orgs.staff(user.get("domain").getAsString(), user.get("username").getAsString());
        if (s != null) {
            user.addProperty("path", "/" + state.orgs.path(s.departs.isEmpty() ? s.domain : s.departs.get(0)));
        }
        return user;
    }

    /** The mobile of the organization's admin (its creator), as the organization's info gives it. */
    private static String adminMobile(StubState state, OrgStore store, String dom) {
        OrgStore.Org o = store.org(dom);
        StubState.Account admin = o == null ? null : state.account(o.creator);
        return admin == null ? null : admin.mobile;
    }

    private static JsonObject role(OrgStore store, String dom, boolean admin) {
        JsonObject o = new JsonObject();
        o.addProperty("uri", dom + (admin ? "/admin" : "/member"));
        o.addProperty("name", admin ? "企业管理员" : "普通员工");
        o.addProperty("fkdomain", dom);
        o.addProperty("status", 1);
        o.addProperty("admin", admin ? 1 : 0);
        o.addProperty("persons", store.staff.stream().filter(s -> s.domain.equals(dom) && s.admin == admin).count());
        return o;
    }

    private static String text(JsonElement e, String key) {
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static JsonObject envelope(int code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }
}
