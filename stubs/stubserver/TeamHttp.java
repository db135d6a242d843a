// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The SDK gateway's team calls (/v1/team/*, Gson bodies of TeamRetrofitService, the token's
// account acting) over TeamStore, the read state of a team message (/v1/message/msgreadstatistic)
// and the app's team marks (/v1/auth/customcmd, action "teamaddgettypes"). A refusal is the
// answer's HTTP status: 802 no right, 803 no such team, 414 a bad argument (no name, a team id taken).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TeamHttp implements HttpHandler {
    private final StubState state;

    TeamHttp(StubState state) {
        this.state = state;
    }

    static boolean handles(String path) {
        return path.startsWith("/v1/team/") || path.equals("/v1/message/msgreadstatistic") || path.equals("/v1/auth/customcmd");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String me = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
            JsonObject body = AuthHttp.json(ex);
            String path = StubServer.path(ex.getRequestURI());
            synchronized (state) {
                if (path.equals("/v1/auth/customcmd") && "changeuserdomain".equals(text(body, "action"))) {
                    OrgSwitchHttp.changeDomain(ex, state, me, body);
                } else if (path.equals("/v1/auth/customcmd")) {
                    marks(ex, me, body);
                } else if (me == null) {
                    AuthHttp.error(ex, 401, 302);
                } else if (path.equals("/v1/team/createteam")) {
                    String name = text(body, "name");
                    if (name.trim().isEmpty() || state.teams.teams.containsKey(text(body, "teamId"))) {
                        AuthHttp.error(ex, 414, 414);
                        return;
                    }
                    TeamStore.Team t = state.teams.create(text(body, "teamId"), (int) number(body, "type"), name, me,
                            text(body, "extension"), accounts(body));
                    answer(ex, "team", team(t, me));
                } else if (path.equals("/v1/team/fetchteams") || path.equals("/v1/team/fetchteamcategory")) {
                    JsonArray list = new JsonArray();
                    state.teams.teams.values().stream().filter(t -> t.members.containsKey(me)).forEach(t -> list.add(team(t, me)));
                    answer(ex, "teams", list);
                } else if (path.equals("/v1/message/msgreadstatistic")) {
                    Map<Integer, String> m = state.messages.get(text(body, "msgUUID"));
                    if (m == null) {
                        AuthHttp.error(ex, 404, 404);
                        return;
                    }
                    List<List<String>> read = state.teams.readState(m);
                    JsonObject o = new JsonObject();
                    // the accounts, and in "ext" their names in the same order
                    TeamStore.Team t = state.teams.teams.get(m.get(MessageStore.TO));
                    o.addProperty("readedUsers", strings(read.get(0)).toString());
                    o.addProperty("unreadUsers", strings(read.get(1)).toString());
                    JsonObject ext = new JsonObject();
                    ext.addProperty("readedusers", names(t, read.get(0)));
                    ext.addProperty("unreadusers", names(t, read.get(1)));
                    o.addProperty("ext", ext.toString());
                    AuthHttp.send(ex, 200, o.toString());
                } else {
                    TeamStore.Team t = state.teams.teams.get(text(body, "teamId"));
                    if (t == null && path.endsWith("/fetchteammembers") && state.serviceOnline.agentsAsMembers(text(body, "teamId")) != null) {
                        answer(ex, "users", state.serviceOnline.agentsAsMembers(text(body, "teamId")));
                    } else if (t == null) {
                        AuthHttp.error(ex, TeamStore.NO_TEAM, TeamStore.NO_TEAM);
                    } else {
                        team(ex, path, t, me, body);
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    // the calls on one team
    private void team(HttpExchange ex, String path, TeamStore.Team t, String me, JsonObject body) throws IOException {
        TeamStore store = state.teams;
        TeamStore.Member mine = t.members.get(me);
        // normal teams (discussions) let every member edit them; the others only their owner and managers
        boolean edits = mine != null && (t.type == 0 || t.type == 6 || mine.type != TeamStore.NORMAL);
        switch (path.substring("/v1/team/".length())) {
            case "fetchteaminfo":
                answer(ex, "team", team(t, me));
                return;
            case "fetchteammembers":
                JsonArray users = new JsonArray();
                t.members.values().forEach(m -> users.add(member(m)));
                answer(ex, "users", users);
                return;
            case "teaminvitemember":
                if (mine == null) {
                    break;
                }
                List<String> in = accounts(body);
                in.removeIf(t.members::containsKey);
                in.forEach(a -> store.add(t, a));
                store.changed(t);
                store.notice(t, me, TeamStore.INVITE, TeamStore.ids(in));
                answer(ex, null, null);
                return;
            case "teamkickmember":
                List<String> out = accounts(body);
                if (mine == null || mine.type == TeamStore.NORMAL || out.stream().anyMatch(a -> t.members.containsKey(a)
                        && t.members.get(a).type >= mine.type)) {
                    break;
                }
                store.notice(t, me, TeamStore.KICK, TeamStore.ids(out));
                store.remove(t, out);
                answer(ex, null, null);
                return;
            case "quitteam":
                if (mine == null || mine.type == TeamStore.OWNER) {
                    break;
                }
                store.notice(t, me, TeamStore.LEAVE, new JsonObject());
                store.remove(t, new ArrayList<>(List.of(me)));
                answer(ex, null, null);
                return;
            case "dismissteam":
                if (mine == null || mine.type != TeamStore.OWNER) {
                    break;
                }
                store.notice(t, me, TeamStore.DISMISS, new JsonObject());
                store.dismiss(t);
                answer(ex, null, null);
                return;
            case "teamupdatename":
            case "teamupdateintroduce":
            case "teamupdateannouncement":
            case "teamupdateextension":
            case "teamupdateicon":
                if (!edits) {
                    break;
                }
                JsonObject tinfo = new JsonObject();
                if (path.endsWith("name")) {
                    if (text(body, "name").trim().isEmpty()) {
                        AuthHttp.error(ex, 414, 414);
                        return;
                    }
                    t.name = text(body, "name");
                    tinfo.addProperty("3", t.name);
                } else if (path.endsWith("introduce")) {
                    t.introduce = text(body, "introduce");
                    tinfo.addProperty("14", t.introduce);
                } else if (path.endsWith("announcement")) {
                    t.announcement = text(body, "announcement");
                    tinfo.addProperty("15", t.announcement);
                } else if (path.endsWith("extension")) {
                    t.extension = text(body, "extension");
                    tinfo.addProperty("18", t.extension);
                } else {
                    t.icon = text(body, "url");
                    tinfo.addProperty("20", t.icon);
                }
                store.changed(t);
                JsonObject update = new JsonObject();
                update.add("tinfo", tinfo);
                store.notice(t, me, TeamStore.UPDATE, update);
                answer(ex, null, null);
                return;
            case "teamupdatemembernick":
                TeamStore.Member named = t.members.get(text(body, "userId"));
                if (named == null || mine == null || (named != mine && mine.type == TeamStore.NORMAL)) {
                    break;
                }
                named.nick = text(body, "nick");
                store.changed(t);
                JsonObject nick = TeamStore.ids(List.of(named.account));
                nick.addProperty("nick", named.nick);
                store.notice(t, me, TeamStore.NICK, nick);
                answer(ex, null, null);
                return;
            case "teamaddmanagers":
            case "teamremovemanagers":
                if (mine == null || mine.type != TeamStore.OWNER) {
                    break;
                }
                JsonArray changed = new JsonArray();
                for (JsonElement id : body.has("userIds") ? body.getAsJsonArray("userIds") : new JsonArray()) {
                    TeamStore.Member m = t.members.get(id.getAsString());
                    if (m != null && m.type != TeamStore.OWNER) {
                        m.type = path.endsWith("addmanagers") ? TeamStore.MANAGER : TeamStore.NORMAL;
                        changed.add(member(m));
                    }
                }
                store.changed(t);
                answer(ex, "users", changed);
                return;
            case "teammute":
                // the member's own bits (bit 0: no notices of the team)
                if (mine == null) {
                    break;
                }
                mine.bits = number(body, "bits");
                store.changed(t);
                answer(ex, null, null);
                return;
            case "teammutemember":
            case "teamrelievemutemember":
                TeamStore.Member muted = t.members.get(text(body, "userId"));
                if (muted == null || mine == null || mine.type == TeamStore.NORMAL || muted.type >= mine.type) {
                    break;
                }
                muted.mute = path.endsWith("teammutemember");
                store.changed(t);
                JsonObject mute = TeamStore.ids(List.of(muted.account));
                mute.addProperty("mute", muted.mute);
                store.notice(t, me, TeamStore.MUTE, mute);
                answer(ex, null, null);
                return;
            default:
                AuthHttp.error(ex, 404, 404);
                return;
        }
        AuthHttp.error(ex, TeamStore.NO_RIGHT, TeamStore.NO_RIGHT);
    }

    // {"action":"teamaddgettypes","body":"{teamType, userIds: "a, b"}"} -> {code, result: "[{fkDomain, name, teamType}]"}:
    // an inner team of the organization when everyone named is in the creator's, and a plain one
    private void marks(HttpExchange ex, String me, JsonObject body) throws IOException {
        if (!"teamaddgettypes".equals(text(body, "action"))) {
            AuthHttp.error(ex, 404, 404);
            return;
        }
        JsonObject cmd = JsonParser.parseString(text(body, "body")).getAsJsonObject();
        int type = (int) number(cmd, "teamType");
        List<String> ids = new ArrayList<>();
        for (String id : text(cmd, "userIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        StubState.Account creator = state.account(me != null ? me : ids.isEmpty() ? null : ids.get(0));
        JsonArray marks = new JsonArray();
        String domain = creator == null || creator.domain == null ? "" : creator.domain;
        OrgStore.Org org = domain.isEmpty() ? null : state.orgs.org(domain);
        if (org != null && ids.stream().allMatch(id -> state.orgs.staff(domain, id) != null)) {
            marks.add(mark(domain, org.name, type == 0 ? 6 : 7));
        }
        marks.add(mark("", "普通群", type));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("result", marks.toString());
        AuthHttp.send(ex, 200, o.toString());
    }

    private static JsonObject mark(String domain, String name, int type) {
        JsonObject m = new JsonObject();
        m.addProperty("fkDomain", domain);
        m.addProperty("name", name);
        m.addProperty("teamType", type);
        return m;
    }

    // TeamProto.Team as the viewer sees it
    private static JsonObject team(TeamStore.Team t, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("teamType", t.type);
        o.addProperty("creator", t.creator);
        o.addProperty("announcement", t.announcement);
        o.addProperty("introduce", t.introduce);
        o.addProperty("extension", t.extension);
        o.addProperty("icon", t.icon);
        o.addProperty("createTime", t.createTime);
        o.addProperty("timetag", t.timetag);
        o.addProperty("memberTimeTag", t.timetag);
        o.addProperty("memberCount", t.members.size());
        o.addProperty("memberLimit", 5000);
        o.addProperty("memberFlag", t.members.containsKey(viewer) ? 1 : 0);
        o.addProperty("validFlag", 1);
        o.addProperty("verifyType", t.verifyType);
        o.addProperty("isManager", t.runBy(viewer));
        return o;
    }

    // TeamUserProto.TeamUser
    private JsonObject member(TeamStore.Member m) {
        JsonObject user = new JsonObject();
        user.addProperty("username", m.account);
        StubState.Account a = state.account(m.account);
        user.addProperty("name", a == null ? m.account : a.nick);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.addProperty("type", m.type);
        o.addProperty("teamNick", m.nick);
        o.addProperty("bits", m.bits);
        o.addProperty("mute", m.mute);
        o.addProperty("joinTime", m.joinTime);
        o.addProperty("valid", 1);
        return o;
    }

    private static void answer(HttpExchange ex, String key, JsonElement value) throws IOException {
        JsonObject o = new JsonObject();
        if (key != null) {
            o.add(key, value);
        }
        AuthHttp.send(ex, 200, o.toString());
    }

    // the accounts of a request's members ([TeamUser]) that have an account here
    private List<String> accounts(JsonObject body) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : body.has("members") && body.get("members").isJsonArray() ? body.getAsJsonArray("members") : new JsonArray()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            String account = user == null || !user.has("username") ? null : user.get("username").getAsString();
            if (account != null && state.account(account) != null && !list.contains(account)) {
                list.add(account);
            }
        }
        return list;
    }

    // each account's nickname in the team, else its name
    private String names(TeamStore.Team t, List<String> accounts) {
        List<String> names = new ArrayList<>();
        for (String a : accounts) {
            TeamStore.Member m = t == null ? null : t.members.get(a);
            StubState.Account account = state.account(a);
            names.add(m != null && !m.nick.isEmpty() ? m.nick : account != null ? account.nick : a);
        }
        return String.join(",", names);
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsLong() : 0;
    }
}
