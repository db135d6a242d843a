// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The agents' work statuses (the app's WorkStatusRepository): the statuses of workstatus.json beside
// the data file, each with its messages; /v1/configure/fetchworkstatus {username} gives
// {"data": [{id, name}], "selectedId"}, fetchworkstatusmsg {workstatusId} the status's messages
// {"data": [{id, content}]}, selectworkstatus {username, targetPid: the status, targetId: its message
// or ""} sets the account's status (an unknown status is refused with 400).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

final class WorkStatusHttp implements HttpHandler {
    private static final String P = "/v1/configure/";
    private final JsonArray statuses;
    // account -> selected status id
    private final Map<String, String> selected = new HashMap<>();

    WorkStatusHttp(Path dataFile) throws IOException {
        statuses = JsonParser.parseString(Files.readString(dataFile.resolveSibling("workstatus.json"))).getAsJsonArray();
    }

    static boolean handles(String path) {
        return path.equals(P + "fetchworkstatus") || path.equals(P + "selectworkstatus") || path.equals(P + "fetchworkstatusmsg");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject body = AuthHttp.json(ex);
            String call = StubServer.path(ex.getRequestURI()).substring(P.length());
            JsonObject reply = new JsonObject();
            if (call.equals("fetchworkstatus")) {
                JsonArray data = new JsonArray();
                for (JsonElement e : statuses) {
                    JsonObject s = new JsonObject();
                    s.add("id", e.getAsJsonObject().get("id"));
                    s.add("name", e.getAsJsonObject().get("name"));
                    data.add(s);
                }
                reply.add("data", data);
                reply.addProperty("selectedId", selected.getOrDefault(text(body, "username"), ""));
            } else if (call.equals("fetchworkstatusmsg")) {
                JsonObject s = status(text(body, "workstatusId"));
                reply.add("data", s == null ? new JsonArray() : s.get("msgs"));
            } else if (status(text(body, "targetPid")) == null) {
                AuthHttp.send(ex, 400, "{\"code\":400,\"message\":\"没有这个工作状态\"}");
                return;
            } else {
                selected.put(text(body, "username"), text(body, "targetPid"));
                reply.addProperty("code", 200);
            }
            AuthHttp.send(ex, 200, reply.toString());
        } finally {
            ex.close();
        }
    }

    private JsonObject status(String id) {
        for (JsonElement e : statuses) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
