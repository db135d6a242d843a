// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The SDK's API gateway (the providers of ServiceRegistry through HttpClient, Gson bodies): every
// call carries the access token in the "token" header. Password change, user profiles, the
// configure values it has and the message history of the token's account (MessageStore).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the SDK's gateway HTTP calls for the account that the "token" header maps to: an unknown
 * token gets AuthHttp's 401 error, and otherwise the JSON body is read and, while holding the lock
 * on the shared StubState, the path selects one of several actions. These are a password change,
 * department and user lookups, configure values, and message history fetched by page, by uuid or
 * by time range; any other path gets 404. The exchange is closed on every path. For a configure
 * key, the value built in the constructor from the server URL comes before any values stored for
 * the account. Message replies map stored integer-keyed properties to named JSON fields.
 */
final class GatewayHttp implements HttpHandler {
    private final StubState state;
    // the configure values the stand-in has: the UI kit's DING pages, the to-do center, the file preview,
    // the ally platform page (AllyHttp)
    private final Map<String, String> configures = new HashMap<>();

    GatewayHttp(StubState state, String serverUrl) {
        this.state = state;
        configures.put("uikit.baseUrl", serverUrl + "/ding");
        configures.put("uikit.todoCenterUrl", serverUrl + "/todo");
        configures.put("uikit.allyPlatformUrl", serverUrl + "/ally/platform");
        configures.put("uikit.filePreviewUrl", serverUrl + FilePreviewHttp.PATH + "?from=app");
        configures.put("uikit.findUrl", serverUrl + WebPagesHttp.FIND);
        configures.put("uikit.webBaseUrl", serverUrl + WebPagesHttp.FRONT);
        BoardHttp.configures(configures, serverUrl);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String account = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
            if (account == null) {
                AuthHttp.error(ex, 401, 302);
                return;
            }
            JsonObject body = AuthHttp.json(ex);
            synchronized (state) {
                switch (StubServer.path(ex.getRequestURI())) {
                    case "/v1/auth/changepasswd":
                        changePassword(ex, body);
                        break;
                    case "/v1/organization/fetchdepartlist":
                        AuthHttp.send(ex, 200, OrgHttp.departList(state, account, body).toString());
                        break;
                    case "/v1/organization/fetchuserinfolist":
                        users(ex, body);
                        break;
                    case "/v1/configure/fetchconfigure":
                        // ConfigureReq {keys} -> ConfigureRes {configures: [{key, value}]} of the keys known
                        // and those the account set (SettingsHttp), one per item
                        JsonArray list = new JsonArray();
                        List<String> keys = strings(body, "keys");
                        for (String key : keys == null ? new ArrayList<String>() : keys) {
                            List<String> values = state.configures.values(account, key);
                            if (configures.containsKey(key)) {
                                values.add(0, configures.get(key));
                            }
                            for (String value : values) {
                                JsonObject c = new JsonObject();
                                c.addProperty("key", key);
                                c.addProperty("value", value);
                                list.add(c);
                            }
                        }
                        JsonObject res = new JsonObject();
                        res.add("configures", list);
                        AuthHttp.send(ex, 200, res.toString());
                        break;
                    case "/v1/message/fetchmessage":
                        // FetchMessageReq: the sessions' messages before beginTime (0: all), newest
                        // first, from offset, at most limit
                        List<Map<Integer, String>> page = state.messages.history(account, strings(body, "sessionIds"), 0,
                                number(body, "beginTime") - 1, state.teams);
                        int offset = Math.min((int) number(body, "offset"), page.size());
                        int limit = (int) number(body, "limit");
                        messages(ex, page.subList(offset, limit > 0 ? Math.min(page.size(), offset + limit) : page.size()));
                        break;
                    case "/v1/message/findmessage":
                        // FindMessageReq: the messages with these uuids
                        List<String> uuids = strings(body, "uuids");
                        List<Map<Integer, String>> found = state.messages.history(account, null, 0, 0, state.teams);
                        found.removeIf(m -> uuids == null || !uuids.contains(m.get(MessageStore.UUID)));
                        messages(ex, found);
                        break;
                    case "/v1/auth/clientmessagesync":
                        // ClientMessageSyncReq: the messages from begintime to endtime
                        messages(ex, state.messages.history(account, null, number(body, "begintime"), number(body, "endtime"), state.teams));
                        break;
                    default:
                        AuthHttp.error(ex, 404, 404);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ChangePasswdReq {username, password, oldpassword} -> ChangePasswdRes {code}: 0 changed,
    // 404 no such user, 401 wrong old password, 400 no new password
    private void changePassword(HttpExchange ex, JsonObject body) throws IOException {
        StubState.Account a = state.account(body.has("username") ? body.get("username").getAsString() : null);
        String password = body.has("password") ? body.get("password").getAsString() : "";
        int code = 0;
        if (a == null) {
            code = 404;
        } else if (!body.has("oldpassword") || !a.password.equals(body.get("oldpassword").getAsString())) {
            code = 401;
        } else if (password.isEmpty()) {
            code = 400;
        } else {
            a.password = password;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        AuthHttp.send(ex, 200, o.toString());
    }

    // FetchUserInfoReq {uid: [...]} -> FetchUserInfoRes {users: [User]} for the accounts known (UserStore)
    private void users(HttpExchange ex, JsonObject body) throws IOException {
        JsonArray users = new JsonArray();
        for (JsonElement uid : body.has("uid") ? body.getAsJsonArray("uid") : new JsonArray()) {
            JsonObject u = state.users.user(uid.getAsString());
            if (u != null) {
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        AuthHttp.send(ex, 200, o.toString());
    }

    // ClientMessageSyncRes {msgs: [IMMessage]}: the stored properties under the IMMessageProto names
    private static void messages(HttpExchange ex, List<Map<Integer, String>> list) throws IOException {
        JsonArray msgs = new JsonArray();
        for (Map<Integer, String> m : list) {
            JsonObject o = new JsonObject();
            o.addProperty("sessiontype", MessageStore.type(m));
            o.addProperty("sessionId", m.get(MessageStore.TO));
            o.addProperty("fromAccount", m.get(MessageStore.FROM));
            o.addProperty("fromClientType", Integer.parseInt(m.getOrDefault(4, "0")));
            o.addProperty("time", m.get(MessageStore.TIME));
            o.addProperty("uuid", m.get(MessageStore.UUID));
            o.addProperty("serverid", m.get(MessageStore.SERVER_ID));
            o.addProperty("msgtype", Integer.parseInt(m.getOrDefault(8, "0")));
            o.addProperty("content", m.get(9));
            o.addProperty("attachmentJson", m.get(10));
            o.addProperty("remoteext", m.get(15));
            o.addProperty("payload", m.get(16));
            o.addProperty("pushContent", m.get(17));
            o.addProperty("localext", m.get(25));
            JsonObject config = new JsonObject();
            for (int key = 100; key <= 112; key++) {
                if (m.containsKey(key)) {
                    config.addProperty(String.valueOf(key), Integer.parseInt(m.get(key)));
                }
            }
            o.addProperty("configJson", config.size() == 0 ? null : config.toString());
            msgs.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("msgs", msgs);
        AuthHttp.send(ex, 200, o.toString());
    }

    private static long number(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() && !body.get(key).getAsString().isEmpty() ? body.get(key).getAsLong() : 0;
    }

    private static List<String> strings(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonArray()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        body.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
