// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The SDK's gateway calls of its SettingsService and ConferenceService (Gson bodies, the access
// token in the "token" header): setconfigure keeps each configure (key, item, value) of the
// token's account (fetchconfigure in GatewayHttp answers them) and tells its clients (4/16), fetchapplist answers the apps of
// apps.json beside the data file (of the group asked for, all for none), and
// createimmediateconference creates a conference with its own id.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsHttp implements HttpHandler {
    static final List<String> PATHS = List.of("/v1/configure/setconfigure", "/v1/auth/fetchapplist",
            "/v1/ucav/meeting/createimmediateconference");

    /** The configures each account set: key -> item -> value. Guarded by the StubState lock. */
    static final class Configures {
        private final Map<String, Map<String, Map<String, String>>> byAccount = new HashMap<>();

        void set(String account, String key, String item, String value) {
            Map<String, String> items = byAccount.computeIfAbsent(account, k -> new HashMap<>())
                    .computeIfAbsent(key, k -> new LinkedHashMap<>());
            if (value == null) {
                items.remove(item);
            } else {
                items.put(item, value);
            }
        }

        /** The values of the key, one per item. */
        List<String> values(String account, String key) {
            return new ArrayList<>(byAccount.getOrDefault(account, new HashMap<>()).getOrDefault(key, new HashMap<>()).values());
        }
    }

    private final StubState state;
    private final JsonArray apps = new JsonArray();
    private final List<JsonObject> conferences = new ArrayList<>();

    SettingsHttp(StubState state, Path dataFile) throws IOException {
        this.state = state;
        Path file = dataFile.resolveSibling("apps.json");
        if (Files.exists(file)) {
            apps.addAll(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray());
        }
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
            JsonObject res = new JsonObject();
            synchronized (state) {
                switch (StubServer.path(ex.getRequestURI())) {
                    case "/v1/configure/setconfigure":
                        // ConfigureSetReq {configures: [{key, item, value}]} -> ConfigureSetRes {res}:
                        // 0 all kept, 400 (none kept) for a configure without key or item
                        JsonArray list = body.has("configures") ? body.getAsJsonArray("configures") : new JsonArray();
                        boolean valid = list.size() > 0;
                        for (JsonElement e : list) {
                            valid &= text(e.getAsJsonObject(), "key") != null && text(e.getAsJsonObject(), "item") != null;
                        }
                        for (JsonElement e : valid ? list : new JsonArray()) {
                            JsonObject c = e.getAsJsonObject();
                            state.configures.set(account, text(c, "key"), text(c, "item"), text(c, "value"));
                            // the account's clients take it into their session configs (4/16: 0 item, 1 key, 2 value)
                            if (!body.has("disableSyncOtherClient") || !body.get("disableSyncOtherClient").getAsBoolean()) {
                                byte[] notice = ImServer.head(4, 16, (short) 0, (short) 200, null)
                                        .props(ImServer.props(0, text(c, "item"), 1, text(c, "key"), 2, text(c, "value"))).frame();
                                state.clients(account).forEach(client -> client.sendQuietly(notice));
                            }
                        }
                        res.addProperty("res", valid ? 0 : 400);
                        break;
                    case "/v1/auth/fetchapplist":
                        // FetchAppListReq {groupid} -> FetchAppListRes {apps: [App]}
                        JsonArray found = new JsonArray();
                        String group = text(body, "groupid");
                        for (JsonElement app : apps) {
                            if (group == null || group.isEmpty() || group.equals(text(app.getAsJsonObject(), "groupid"))) {
                                found.add(app);
                            }
                        }
                        res.add("apps", found);
                        break;
                    default:
                        // MeetingReq -> MeetingResponse {code 0, confId, result: the conference kept}
                        JsonObject conference = new JsonObject();
                        conference.addProperty("confId", "conf-" + (conferences.size() + 1));
                        conference.addProperty("creator", account);
                        for (String key : new String[]{"subject", "starTime", "endTime", "hostName", "teamId"}) {
                            conference.addProperty(key, text(body, key));
                        }
                        conference.add("users", body.has("users") ? body.get("users") : new JsonArray());
                        conferences.add(conference);
                        res.addProperty("code", 0);
                        res.addProperty("confId", conference.get("confId").getAsString());
                        res.addProperty("result", conference.toString());
                }
            }
            AuthHttp.send(ex, 200, res.toString());
        } finally {
            ex.close();
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
