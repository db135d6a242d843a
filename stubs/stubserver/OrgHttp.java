// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The app's own backend for the contacts area (the app's RetrofitService, OrgStore's state): the
// caller's organizations, an organization's info, departments (tree, create, edit, delete), staff
// (add by mobile, get, update, remove), duties, join requests (apply, each admin then getting a broadcast
// whose detail opens the requests; list, agree, refuse), external
// contacts, invitation links with their QR codes and pages (/invite/CODE), the invitations by SMS
// (an outside service: printed in the log, as AppHttp's SMS codes), user info and profile edits, and
// the region list (regions.json beside the data file). The caller is the account of the access token
// in the "token" header. Replies are the app's envelope {"code", "message", "result"} with HTTP 200;
// code 200 is success.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class OrgHttp implements HttpHandler {
    private static final String I = "/ucwebservice/openapi/internal/";
    private static final String BM = "/ucwebservice/api/v1/uccall/businessManager/";
    private static final String MOBILE = "1\\d{10}";

    private interface Route {
        void handle(Req r) throws IOException;
    }

    private static final class Req {
        HttpExchange ex;
        StubState.Account me;
        Map<String, String> query;
        JsonElement body;

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        String text(String key) {
            JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
        }

        /** The strings of the body's array under key; null if there is none. */
        List<String> list(String key) {
            if (!body.isJsonObject() || !body.getAsJsonObject().has(key) || !body.getAsJsonObject().get(key).isJsonArray()) {
                return null;
            }
            List<String> list = new ArrayList<>();
            body.getAsJsonObject().getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
            return list;
        }

        /** The organization the request names, else the caller's current one. */
        String domain(String value) {
            return value.isEmpty() ? me.domain : value;
        }
    }

    private final StubState state;
    private final OrgStore store;
    private final String serverUrl;
    private final ImServer im;
    private final Map<String, Route> routes = new HashMap<>();

    OrgHttp(StubState state, String serverUrl, ImServer im) {
        this.state = state;
        this.store = state.orgs;
        this.serverUrl = serverUrl;
        this.im = im;
        routes.put(I + "user/domains", this::domains);
        routes.put(I + "menu/count", this::menuCount);
        routes.put(I + "domain/get", this::orgInfo);
        routes.put(I + "domain/update", this::updateOrg);
        routes.put(I + "org/v2/invite/listnum", this::applyCount);
        routes.put(I + "role/roleType", this::roleType);
        routes.put(I + "org/duty/query", this::duties);
        routes.put(I + "org/duty/add", this::addDuty);
        routes.put(I + "org/duty/update", this::updateDuty);
        routes.put(I + "org/duty/delete", this::deleteDuty);
        routes.put(I + "user/apply/add", this::apply);
        routes.put(I + "org/apply/query", this::applies);
        routes.put(I + "org/apply/save", this::audit);
        routes.put(I + "org/group/tree", this::tree);
        routes.put(I + "org/group/adduser", this::addStaff);
        routes.put(BM + "getUserById", this::staffInfo);
        routes.put(BM + "updateUser", this::updateStaff);
        routes.put("/api/v1/uccall/businessManager/deleteUser", this::removeStaff);
        routes.put(BM + "insertGroup", this::addDepart);
        routes.put(BM + "updateGroup", this::updateDepart);
        routes.put("/api/v1/uccall/businessManager/deleteGroup", this::deleteDepart);
        routes.put(I + "externalContacts/myContacts", this::contacts);
        routes.put(I + "externalContacts/delete", this::deleteContact);
        routes.put(I + "org/invite/link", this::shareInfo);
        routes.put(I + "org/invite/qrcode", this::qrCode);
        routes.put("/ucwebservice/openapi/public/getExpireTime", this::expireTime);
        routes.put(I + "org/invite/sms", this::inviteStaff);
        routes.put(I + "user/invite/join", this::inviteUsers);
        routes.put(I + "user/get", this::userInfo);
        routes.put(I + "user/updateByKey", this::updateProfile);
        routes.put("/ucwebservice/api/v1/uccall/region/list", r -> reply(r, 200, "成功", store.regions));
    }

    boolean handles(String path) {
        return routes.containsKey(path) || path.startsWith("/invite/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Req r = new Req();
            r.ex = ex;
            r.query = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            try {
                r.body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                r.body = new JsonObject();
            }
            synchronized (state) {
                if (path.startsWith("/invite/")) {
                    invitePage(ex, store.inviteByCode(path.substring("/invite/".length())));
                    return;
                }
                r.me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                if (r.me == null) {
                    reply(r, 401, "请重新登录", null);
                } else {
                    routes.get(path).handle(r);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---- organizations

    private void domains(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (OrgStore.Staff s : store.staff) {
            if (s.account.equals(r.me.account) && state.allies.team(s.domain) == null) {
                OrgStore.Org o = store.org(s.domain);
                JsonObject j = new JsonObject();
                j.addProperty("domainUri", o.uri);
                j.addProperty("domainName", o.name);
                j.addProperty("domainLogo", o.logo);
                j.addProperty("asname", o.asname);
                j.addProperty("workNum", s.workNum);
                j.add("dutys", dutyNames(s));
                j.add("depts", departNames(s));
                j.addProperty("admin", s.admin);
                j.addProperty("auth", false);
                j.addProperty("franchiseeAdmin", s.admin && state.allies.platforms.contains(o.uri));
                JsonObject auth = new JsonObject();
                auth.addProperty("ifCompanyAuth", 0);
                j.add("companyAuthInfoList", auth);
                j.add("child", new JsonArray());
                list.add(j);
            }
        }
        reply(r, 200, "成功", list);
    }

    private void menuCount(Req r) throws IOException {
        JsonObject j = new JsonObject();
        j.addProperty("externalContacts", myContacts(r.me, "").size());
        j.addProperty("myFranchisee", state.allies.teamsOf(r.me.account).size());
        reply(r, 200, "成功", j);
    }

    private void orgInfo(Req r) throws IOException {
        OrgStore.Org o = store.org(r.domain(r.q("fkdomain")));
        if (o == null) {
            reply(r, 404, "组织不存在", null);
            return;
        }
        StubState.Account admin = state.account(o.creator);
        JsonObject j = new Gson().toJsonTree(o).getAsJsonObject();
        j.remove("creator");
        j.addProperty("createUsername", o.creator);
        j.addProperty("companyAdmin", o.creator);
        j.addProperty("companyAdminMobile", admin == null ? "" : admin.mobile);
        j.addProperty("contact", admin == null ? "" : admin.nick);
        j.addProperty("contactMobile", admin == null ? "" : admin.mobile);
        reply(r, 200, "成功", j);
    }

    private void updateOrg(Req r) throws IOException {
        OrgStore.Org o = admin(r, r.domain(r.text("uri")));
        if (o == null) {
            return;
        }
        if (r.text("name").isEmpty()) {
            reply(r, 400, "组织名称不能为空", null);
            return;
        }
        o.name = r.text("name");
        o.asname = r.text("asname");
        o.description = r.text("description");
        reply(r, 200, "保存成功", null);
    }

    private void roleType(Req r) throws IOException {
        reply(r, 200, "成功", new Gson().toJsonTree(store.isAdmin(r.domain(r.q("fkdomain")), r.q("username")) ? 1 : 0));
    }

    // ---- duties

    private void duties(Req r) throws IOException {
        String domain = r.domain(r.q("fkdomain"));
        if (member(r, domain) == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (OrgStore.Duty d : store.duties) {
            if (d.domain.equals(domain)) {
                list.add(duty(d));
            }
        }
        reply(r, 200, "成功", list);
    }

    private void addDuty(Req r) throws IOException {
        String name = r.q("name").trim();
        if (admin(r, r.me.domain) == null) {
            return;
        } else if (name.isEmpty()) {
            reply(r, 400, "请输入岗位名称", null);
        } else if (dutyNamed(r.me.domain, name, null)) {
            reply(r, 500, "该岗位已经存在", new Gson().toJsonTree("0"));
        } else {
            OrgStore.Duty d = new OrgStore.Duty();
            d.uri = store.newId("duty");
            d.name = name;
            d.domain = r.me.domain;
            d.createTime = OrgStore.now();
            store.duties.add(d);
            reply(r, 200, "新增成功", new Gson().toJsonTree(d.uri));
        }
    }

    private void updateDuty(Req r) throws IOException {
        OrgStore.Duty d = store.duty(r.q("uri"));
        String name = r.q("name").trim();
        if (d == null) {
            reply(r, 404, "岗位不存在", null);
        } else if (admin(r, d.domain) == null) {
            return;
        } else if (name.isEmpty()) {
            reply(r, 400, "请输入岗位名称", null);
        } else if (dutyNamed(d.domain, name, d)) {
            reply(r, 500, "该岗位已经存在", null);
        } else {
            d.name = name;
            reply(r, 200, "修改成功", null);
        }
    }

    private void deleteDuty(Req r) throws IOException {
        OrgStore.Duty d = store.duty(r.q("uri"));
        if (d == null) {
            reply(r, 404, "岗位不存在", null);
        } else if (admin(r, d.domain) != null) {
            store.duties.remove(d);
            store.staff.forEach(s -> s.duties.remove(d.uri));
            reply(r, 200, "删除成功", null);
        }
    }

    private boolean dutyNamed(String domain, String name, OrgStore.Duty except) {
        for (OrgStore.Duty d : store.duties) {
            if (d != except && d.domain.equals(domain) && d.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    // ---- join requests

    private void apply(Req r) throws IOException {
        String domain = r.text("applyDomain");
        if (store.org(domain) == null) {
            reply(r, 404, "组织不存在", null);
        } else if (store.staff(domain, r.me.account) != null) {
            reply(r, 400, "您已是该组织成员", null);
        } else if (pending(domain, r.me.account)) {
            reply(r, 400, "您已提交申请，请等待审核", null);
        } else {
            OrgStore.Apply a = new OrgStore.Apply();
            a.uri = store.newId("apply");
            a.domain = domain;
            a.applyer = r.me.account;
            a.reason = r.text("applyReason");
            a.time = OrgStore.now();
            store.applies.add(a);
            im.toAdmins(r.me.account, domain, r.me.nick + "申请加入" + store.org(domain).name, "入职申请",
                    "lingzhu:org_apply_list{\"domainUri\":\"" + domain + "\"}");
            reply(r, 200, "申请已提交", null);
        }
    }

    private boolean pending(String domain, String account) {
        for (OrgStore.Apply a : store.applies) {
            if (a.domain.equals(domain) && a.applyer.equals(account) && a.statue == 0) {
                return true;
            }
        }
        return false;
    }

    private List<OrgStore.Apply> applies(String domain, int statue) {
        List<OrgStore.Apply> list = new ArrayList<>();
        for (OrgStore.Apply a : store.applies) {
            if (a.domain.equals(domain) && a.statue == statue) {
                list.add(a);
            }
        }
        return list;
    }

    private void applyCount(Req r) throws IOException {
        if (admin(r, r.me.domain) != null) {
            JsonObject j = new JsonObject();
            j.addProperty("orgApplyNumber", applies(r.me.domain, 0).size());
            j.addProperty("franchiseeApplyNumber", state.allies.applies(r.me.domain, 0).size());
            reply(r, 200, "成功", j);
        }
    }

    // {statue, size, current, domainUri?} -> one page {records, total, pages, current}
    private void applies(Req r) throws IOException {
        String domain = r.domain(r.text("domainUri"));
        if (admin(r, domain) == null) {
            return;
        }
        List<OrgStore.Apply> all = applies(domain, r.text("statue").isEmpty() ? 0 : Integer.parseInt(r.text("statue")));
        int size = r.text("size").isEmpty() ? 20 : Math.max(1, Integer.parseInt(r.text("size")));
        int current = r.text("current").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.text("current")));
        JsonArray records = new JsonArray();
        for (OrgStore.Apply a : all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size))) {
            StubState.Account x = state.account(a.applyer);
            JsonObject j = new JsonObject();
            j.addProperty("uri", a.uri);
            j.addProperty("applyer", a.applyer);
            j.addProperty("applyName", x.nick);
            j.addProperty("applyMobile", x.mobile);
            j.addProperty("applyPhoto", "");
            j.addProperty("applyReason", a.reason);
            j.addProperty("applyTime", a.time);
            j.addProperty("applyDomain", a.domain);
            j.addProperty("applyDomainName", store.org(a.domain).name);
            j.addProperty("fkDoamin", a.domain);
            j.addProperty("statue", a.statue);
            records.add(j);
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        page.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
        page.addProperty("current", current);
        reply(r, 200, "成功", page);
    }

    // {statue: 1, uri, auditTime, applyGroup, applyDuty} agrees: the applicant becomes staff of those
    // departments and duties; {statue: 2, uri, auditTime, auditResult} refuses
    private void audit(Req r) throws IOException {
        OrgStore.Apply a = null;
        for (OrgStore.Apply x : store.applies) {
            a = x.uri.equals(r.text("uri")) ? x : a;
        }
        String statue = r.text("statue");
        if (a == null) {
            reply(r, 404, "申请不存在", null);
        } else if (admin(r, a.domain) == null) {
            return;
        } else if (a.statue != 0) {
            reply(r, 400, "该申请已处理", null);
        } else if (!statue.equals("1") && !statue.equals("2")) {
            reply(r, 400, "参数错误", null);
        } else {
            StubState.Account x = state.account(a.applyer);
            if (statue.equals("1") && store.staff(a.domain, x.account) == null) {
                store.join(x, a.domain, r.list("applyGroup"), r.list("applyDuty"));
            }
            a.statue = Integer.parseInt(statue);
            a.auditResult = r.text("auditResult");
            a.auditTime = r.text("auditTime").isEmpty() ? OrgStore.now() : r.text("auditTime");
            reply(r, 200, "操作成功", null);
        }
    }

    // ---- departments

    private void tree(Req r) throws IOException {
        String uri = r.domain(r.q("uri"));
        OrgStore.Depart d = store.depart(uri);
        String domain = d != null ? d.domain : uri;
        if (store.org(domain) == null) {
            reply(r, 404, "部门不存在", null);
        } else if (member(r, domain) != null) {
            reply(r, 200, "成功", node(uri));
        }
    }

    // {uri, name, child: [...]}; a leaf has an empty child list
    private JsonObject node(String uri) {
        OrgStore.Org o = store.org(uri);
        JsonObject j = new JsonObject();
        j.addProperty("uri", uri);
        j.addProperty("name", o != null ? o.name : store.depart(uri).name);
        JsonArray child = new JsonArray();
        store.children(uri).forEach(d -> child.add(node(d.id)));
        j.add("child", child);
        return j;
    }

    // {fkDomain, pgroupid, groupname} -> the new department's id
    private void addDepart(Req r) throws IOException {
        String domain = r.domain(r.text("fkDomain"));
        String pid = r.text("pgroupid").isEmpty() ? domain : r.text("pgroupid");
        String name = r.text("groupname").trim();
        if (admin(r, domain) == null || !departChecks(r, domain, pid, name, null)) {
            return;
        }
        OrgStore.Depart d = new OrgStore.Depart();
        d.id = store.newId("dep");
        d.pid = pid;
        d.name = name;
        d.domain = domain;
        store.departs.add(d);
        reply(r, 200, "新建部门成功", new Gson().toJsonTree(d.id));
    }

    // {pgroupid, uri, groupname}: renames the department and moves it under pgroupid
    private void updateDepart(Req r) throws IOException {
        OrgStore.Depart d = store.depart(r.text("uri"));
        if (d == null) {
            reply(r, 404, "部门不存在", null);
            return;
        }
        String pid = r.text("pgroupid").isEmpty() ? d.pid : r.text("pgroupid");
        String name = r.text("groupname").trim();
        if (admin(r, d.domain) == null || !departChecks(r, d.domain, pid, name, d)) {
            return;
        }
        d.pid = pid;
        d.name = name;
        reply(r, 200, "部门更新成功", null);
    }

    private boolean departChecks(Req r, String domain, String pid, String name, OrgStore.Depart self) throws IOException {
        OrgStore.Depart parent = store.depart(pid);
        String message = null;
        if (name.isEmpty()) {
            message = "请输入部门名称";
        } else if (!pid.equals(domain) && (parent == null || !parent.domain.equals(domain))) {
            message = "上级部门不存在";
        } else if (self != null && store.within(pid, self.id)) {
            message = "不能移到本部门或其下级部门";
        } else {
            for (OrgStore.Depart d : store.children(pid)) {
                message = d != self && d.name.equals(name) ? "该部门已存在" : message;
            }
        }
        if (message != null) {
            reply(r, 400, message, null);
        }
        return message == null;
    }

    private void deleteDepart(Req r) throws IOException {
        OrgStore.Depart d = store.depart(r.q("uri"));
        if (d == null) {
            reply(r, 404, "部门不存在", null);
        } else if (admin(r, d.domain) != null) {
            store.removeDepart(d);
            reply(r, 200, "部门删除成功", null);
        }
    }

    // ---- staff

    // {name, fkDomain, mobile, departUri, dutyUri}: the account of that mobile (a new one, named by
    // it, if none) joins the organization; it is told by SMS
    private void addStaff(Req r) throws IOException {
        String domain = r.domain(r.text("fkDomain"));
        String name = r.text("name").trim();
        String mobile = r.text("mobile").trim();
        OrgStore.Org o = admin(r, domain);
        if (o == null) {
            return;
        } else if (name.isEmpty()) {
            reply(r, 400, "请输入员工姓名", null);
        } else if (!mobile.matches(MOBILE)) {
            reply(r, 400, "手机号码格式错误", null);
        } else if (state.accountByMobile(mobile) != null && store.staff(domain, state.accountByMobile(mobile).account) != null) {
            reply(r, 400, "该员工已在组织中", null);
        } else {
            StubState.Account x = state.accountByMobile(mobile);
            if (x == null) {
                x = state.register(mobile, UUID.randomUUID().toString());
                x.nick = name;
            }
            store.join(x, domain, r.list("departUri"), r.list("dutyUri")).name = name;
            sms(mobile, "staff", name + "，" + r.me.nick + "已将您添加到" + o.name);
            reply(r, 200, "添加成功", null);
        }
    }

    private void staffInfo(Req r) throws IOException {
        String domain = r.domain(r.q("fkDomain"));
        OrgStore.Staff s = store.staff(domain, r.q("username"));
        if (member(r, domain) == null) {
            return;
        } else if (s == null) {
            reply(r, 404, "该员工不存在", null);
            return;
        }
        JsonObject j = new JsonObject();
        j.addProperty("username", s.account);
        j.addProperty("name", s.name);
        j.addProperty("mobile", state.account(s.account).mobile);
        j.addProperty("email", s.email);
        j.addProperty("outDuty", s.outDuty);
        JsonArray dutys = new JsonArray();
        s.duties.forEach(uri -> dutys.add(duty(store.duty(uri))));
        j.add("dutys", dutys);
        JsonArray groups = new JsonArray();
        for (String id : s.departs) {
            JsonObject g = new JsonObject();
            g.addProperty("uri", id);
            g.addProperty("name", store.depart(id).name);
            g.add("child", new JsonArray());
            groups.add(g);
        }
        j.add("groupUris", groups);
        JsonObject role = new JsonObject();
        role.addProperty("uri", domain + (s.admin ? "/admin" : "/member"));
        role.addProperty("name", s.admin ? "企业管理员" : "普通员工");
        role.addProperty("fkdomain", domain);
        role.addProperty("status", 1);
        role.addProperty("admin", s.admin ? 1 : 0);
        j.add("role", role);
        reply(r, 200, "成功", j);
    }

    // {username, departUri, dutyUri, roleUri, name, email, duty, fkDomain?}
    private void updateStaff(Req r) throws IOException {
        String domain = r.domain(r.text("fkDomain"));
        OrgStore.Staff s = store.staff(domain, r.text("username"));
        if (admin(r, domain) == null) {
            return;
        } else if (s == null) {
            reply(r, 404, "该员工不存在", null);
        } else if (r.text("name").trim().isEmpty()) {
            reply(r, 400, "请输入员工姓名", null);
        } else {
            s.name = r.text("name").trim();
            s.email = r.text("email");
            s.outDuty = r.text("duty");
            if (r.list("departUri") != null) {
                store.setDeparts(s, r.list("departUri"));
            }
            if (r.list("dutyUri") != null) {
                store.setDuties(s, r.list("dutyUri"));
            }
            if (r.text("roleUri").equals(domain + "/admin") || r.text("roleUri").equals(domain + "/member")) {
                s.admin = r.text("roleUri").endsWith("/admin");
            }
            reply(r, 200, "更新成功", null);
        }
    }

    // ?fkDomain&username&groupuri: the staff member leaves the organization
    private void removeStaff(Req r) throws IOException {
        String domain = r.domain(r.q("fkDomain"));
        OrgStore.Staff s = store.staff(domain, r.q("username"));
        if (admin(r, domain) == null) {
            return;
        } else if (s == null) {
            reply(r, 404, "该员工不存在", null);
        } else if (s.admin) {
            reply(r, 400, "不能移除管理员", null);
        } else {
            store.staff.remove(s);
            StubState.Account x = state.account(s.account);
            if (x.domain.equals(domain)) {
                x.domain = "";
            }
            reply(r, 200, "移除成功", null);
        }
    }

    // ---- external contacts

    private List<OrgStore.Contact> myContacts(StubState.Account me, String name) {
        List<OrgStore.Contact> list = new ArrayList<>();
        for (OrgStore.Contact c : store.contacts) {
            StubState.Account x = state.account(c.contact);
            if (c.owner.equals(me.account) && x != null && (x.nick.contains(name) || x.account.contains(name))) {
                list.add(c);
            }
        }
        return list;
    }

    // ?name: the caller's contacts whose name or account holds it, as {uri, contact, contactName, labelName}
    private void contacts(Req r) throws IOException {
        JsonArray list = new JsonArray();
        for (OrgStore.Contact c : myContacts(r.me, r.q("name"))) {
            StubState.Account x = state.account(c.contact);
            JsonObject j = new JsonObject();
            j.addProperty("uri", c.uri);
            j.addProperty("contact", x.account);
            j.addProperty("contactName", x.nick);
            j.addProperty("labelName", x.role);
            list.add(j);
        }
        reply(r, 200, "成功", list);
    }

    private void deleteContact(Req r) throws IOException {
        boolean removed = store.contacts.removeIf(c -> c.owner.equals(r.me.account) && c.uri.equals(r.q("uri")));
        reply(r, removed ? 200 : 404, removed ? "移除成功" : "联系人不存在", null);
    }

    // ---- invitations

    // ?fkDomain&linkType: the caller's link (0 to join the organization, 1 to become its external
    // contact, 2 to the app, 3 for a team to join it as an ally); null when refused (the reply is sent)
    private OrgStore.Invite invite(Req r) throws IOException {
        String type = r.q("linkType");
        String domain = type.equals("2") ? "" : type.matches("[03]") ? r.domain(r.q("fkDomain")) : r.q("fkDomain");
        if (!type.matches("[0123]")) {
            reply(r, 400, "参数错误", null);
        } else if (!domain.isEmpty() && store.org(domain) == null) {
            reply(r, 404, "组织不存在", null);
        } else if (type.matches("[03]") && member(r, domain) == null) {
            return null;
        } else {
            return store.invite(r.me.account, domain, Integer.parseInt(type));
        }
        return null;
    }

    private void shareInfo(Req r) throws IOException {
        OrgStore.Invite i = invite(r);
        if (i != null) {
            OrgStore.Org o = store.org(i.domain);
            JsonObject j = new JsonObject();
            j.addProperty("invitor", r.me.account);
            j.addProperty("invitorName", r.me.nick);
            j.addProperty("domainUri", i.domain);
            j.addProperty("domainName", o == null ? "" : o.name);
            j.addProperty("domainLogo", o == null ? "" : o.logo);
            j.addProperty("link", serverUrl + "/invite/" + i.code);
            reply(r, 200, "成功", j);
        }
    }

    // the link's QR code as a PNG
    private void qrCode(Req r) throws IOException {
        OrgStore.Invite i = invite(r);
        if (i == null) {
            return;
        }
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(serverUrl + "/invite/" + i.code, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        r.ex.getResponseHeaders().set("Content-Type", "image/png");
        r.ex.sendResponseHeaders(200, out.size());
        r.ex.getResponseBody().write(out.toByteArray());
    }

    // the day the caller's external-contact link (of its current organization) expires
    private void expireTime(Req r) throws IOException {
        OrgStore.Invite i = store.invite(r.me.account, r.me.domain, 1);
        reply(r, 200, "成功", new Gson().toJsonTree(new SimpleDateFormat("yyyy-MM-dd").format(new Date(i.expires))));
    }

    private void invitePage(HttpExchange ex, OrgStore.Invite i) throws IOException {
        String text;
        if (i == null || i.expires < System.currentTimeMillis()) {
            text = "邀请已失效";
        } else {
            OrgStore.Org o = store.org(i.domain);
            String invitor = state.account(i.invitor).nick;
            text = i.linkType == 0 ? invitor + "邀请您加入" + o.name
                    : i.linkType == 3 ? invitor + "邀请您的团队加盟" + o.name
                    : i.linkType == 1 ? invitor + "邀请您成为" + (o == null ? "" : o.name) + "的联系人" : invitor + "邀请您注册";
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>" + text + "</h3></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(i == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // [{name, mobile, fkDomain}]: an SMS with the organization's join link to each
    private void inviteStaff(Req r) throws IOException {
        JsonArray list = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
        String domain = list.size() == 0 ? "" : r.domain(text(list.get(0), "fkDomain"));
        if (invitees(r, list) && admin(r, domain) != null) {
            String link = serverUrl + "/invite/" + store.invite(r.me.account, domain, 0).code;
            for (JsonElement e : list) {
                sms(text(e, "mobile"), "invite", text(e, "name") + "，" + r.me.nick + "邀请您加入" + store.org(domain).name + "：" + link);
            }
            reply(r, 200, "邀请短信已发送", null);
        }
    }

    // {inviteLink, inviteVos: [{name, mobile}]}: an SMS with the link to each
    private void inviteUsers(Req r) throws IOException {
        JsonElement vos = r.body.isJsonObject() ? r.body.getAsJsonObject().get("inviteVos") : null;
        if (invitees(r, vos != null && vos.isJsonArray() ? vos.getAsJsonArray() : new JsonArray())) {
            for (JsonElement e : vos.getAsJsonArray()) {
                sms(text(e, "mobile"), "invite", text(e, "name") + "，" + r.me.nick + "邀请您使用：" + r.text("inviteLink"));
            }
            reply(r, 200, "邀请短信已发送", null);
        }
    }

    private boolean invitees(Req r, JsonArray list) throws IOException {
        String message = list.size() == 0 ? "请填写邀请人信息" : null;
        for (JsonElement e : list) {
            if (text(e, "name").isEmpty() || text(e, "mobile").isEmpty()) {
                message = "您有未填写完成的信息";
            } else if (message == null && !text(e, "mobile").matches(MOBILE)) {
                message = "手机号码格式错误";
            }
        }
        if (message != null) {
            reply(r, 400, message, null);
        }
        return message == null;
    }

    // the SMS gateway is an outside service: the message goes to the log, as AppHttp's codes do
    /**
     * The SDK gateway's /v1/organization/fetchdepartlist (FetchDepartReq {pid}; "0" is the caller's
     * organization): FetchDepartRes {departs, users} directly under pid, each user with its
     * department's path and its duties as the extension {"duty"}. Called under the StubState lock.
     */
    static JsonObject departList(StubState state, String account, JsonObject body) {
        String pid = body.has("pid") ? body.get("pid").getAsString() : "0";
        pid = "0".equals(pid) ? state.account(account).domain : pid;
        JsonArray departs = new JsonArray();
        state.orgs.departs(pid).forEach(departs::add);
        JsonArray users = new JsonArray();
        for (OrgStore.Staff s : state.orgs.staffIn(pid)) {
            JsonObject u = state.users.user(s.account);
            List<String> duties = new ArrayList<>();
            s.duties.forEach(d -> duties.add(state.orgs.duty(d) == null ? "" : state.orgs.duty(d).name));
            JsonObject ext = new JsonObject();
            ext.addProperty("duty", String.join(",", duties));
            u.addProperty("extension", ext.toString());
            u.addProperty("pid", pid);
            u.addProperty("path", state.orgs.path(pid));
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("departs", departs);
        o.add("users", users);
        return o;
    }

    private static void sms(String mobile, String purpose, String text) {
        System.out.println("stub sms: to " + mobile + " (" + purpose + "): " + text);
    }

    // ---- users

    private void userInfo(Req r) throws IOException {
        StubState.Account x = state.account(r.q("username"));
        if (x == null) {
            reply(r, 404, "用户不存在", null);
            return;
        }
        OrgStore.Staff current = store.staff(x.domain, x.account);
        JsonObject user = new JsonObject();
        user.addProperty("name", x.nick);
        user.addProperty("mobile", x.mobile);
        user.addProperty("email", current == null ? "" : current.email);
        JsonObject info = new JsonObject();
        info.addProperty("username", x.account);
        info.addProperty("uri", x.account);
        info.addProperty("fkDomain", x.domain);
        info.addProperty("duty", store.profile(x.account).getOrDefault("duty", ""));
        info.addProperty("introduce", store.profile(x.account).getOrDefault("introduce", ""));
        JsonArray domains = new JsonArray();
        for (OrgStore.Staff s : store.staff) {
            if (s.account.equals(x.account)) {
                OrgStore.Org o = store.org(s.domain);
                JsonObject d = new JsonObject();
                d.addProperty("domainUri", o.uri);
                d.addProperty("domainName", o.name);
                d.addProperty("domainLogo", o.logo);
                d.addProperty("admin", s.admin);
                d.addProperty("auth", false);
                d.addProperty("workNum", s.workNum);
                d.add("depts", new Gson().toJsonTree(s.departs));
                d.add("childDepts", departNames(s));
                d.add("dutys", dutyNames(s));
                domains.add(d);
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("authentication", false);
        j.addProperty("articleAdmin", current != null && current.admin);
        j.addProperty("franchiseeAdmin", false);
        j.add("user", user);
        j.add("userInfo", info);
        j.add("domains", domains);
        reply(r, 200, "成功", j);
    }

    // ?propertyName=name|gender|signature|duty|introduce&propertyValue&username: the caller's own
    private void updateProfile(Req r) throws IOException {
        String property = r.q("propertyName");
        String value = r.q("propertyValue").trim();
        if (!r.q("username").equals(r.me.account)) {
            reply(r, 403, "只能修改自己的资料", null);
        } else if (!property.matches("name|gender|signature|duty|introduce")) {
            reply(r, 400, "参数错误", null);
        } else if (property.equals("name") && value.isEmpty()) {
            reply(r, 400, "名字不能为空", null);
        } else {
            if (property.equals("name")) {
                r.me.nick = value;
            }
            // name, signature and gender are the user profile's, which the SDK reads
            int key = property.equals("name") ? UserStore.NAME : property.equals("signature") ? UserStore.SIGNATURE
                    : property.equals("gender") ? UserStore.GENDER : 0;
            if (key > 0) {
                state.users.update(r.me.account, Collections.singletonMap(key, value));
                // the account's clients are told, as after a change over IM (ContactIm)
                byte[] push = ImServer.head(3, 110, (short) 0, (short) 200, null).props(Collections.singletonMap(key, value)).frame();
                state.clients(r.me.account).forEach(c -> c.sendQuietly(push));
            } else {
                store.profile(r.me.account).put(property, value);
            }
            reply(r, 200, "修改成功", null);
        }
    }

    // ---- helpers

    /** The caller's staff entry in the organization; null (a refusal sent) if it has none. */
    private OrgStore.Staff member(Req r, String domain) throws IOException {
        OrgStore.Staff s = store.staff(domain, r.me.account);
        if (s == null) {
            reply(r, 403, "您不是该组织成员", null);
        }
        return s;
    }

    /** The organization the caller is an admin of; null (a refusal sent) otherwise. */
    private OrgStore.Org admin(Req r, String domain) throws IOException {
        OrgStore.Org o = store.org(domain);
        if (o == null) {
            reply(r, 404, "组织不存在", null);
        } else if (!store.isAdmin(domain, r.me.account)) {
            reply(r, 403, "无管理权限", null);
            return null;
        }
        return o;
    }

    private JsonObject duty(OrgStore.Duty d) {
        JsonObject j = new JsonObject();
        j.addProperty("uri", d.uri);
        j.addProperty("name", d.name);
        j.addProperty("fkdomain", d.domain);
        j.addProperty("createTime", d.createTime);
        j.addProperty("persons", store.staff.stream().filter(s -> s.duties.contains(d.uri)).count());
        return j;
    }

    private JsonArray dutyNames(OrgStore.Staff s) {
        JsonArray a = new JsonArray();
        s.duties.forEach(uri -> a.add(store.duty(uri).name));
        return a;
    }

    private JsonArray departNames(OrgStore.Staff s) {
        JsonArray a = new JsonArray();
        s.departs.forEach(id -> a.add(store.depart(id).name));
        return a;
    }

    private static String text(JsonElement e, String key) {
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static void reply(Req r, int code, String message, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        AuthHttp.send(r.ex, 200, o.toString());
    }
}
