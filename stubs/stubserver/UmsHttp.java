// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The statistics server the app's UmsAgent (com.teldadex.tracking) talks to: POST umsagent/action
// takes a batch of actions (each recorded and logged), GET umsagent/iplocation answers the
// caller's location from iplocations.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class UmsHttp implements HttpHandler {
    private static final String FORM_FIELD = "content=";

    private final StubState state;

    UmsHttp(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            String method = ex.getRequestMethod();
            if ("/umsagent/action".equals(path) && "POST".equals(method)) {
                action(ex);
            } else if ("/umsagent/iplocation".equals(path) && "GET".equals(method)) {
                ipLocation(ex);
            } else {
                AuthHttp.error(ex, 404, 404);
            }
        } finally {
            ex.close();
        }
    }

    // The client posts the form body content=<JSON array of actions> without URL-encoding it, so
    // the text after the field name is the JSON as sent.
    private void action(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonArray actions;
        try {
            actions = JsonParser.parseString(body.substring(FORM_FIELD.length())).getAsJsonArray();
        } catch (RuntimeException e) {
            actions = null;
        }
        if (!body.startsWith(FORM_FIELD) || actions == null) {
            AuthHttp.error(ex, 400, 400);
            return;
        }
        for (JsonElement e : actions) {
            JsonObject a = e.getAsJsonObject();
            state.recordAction(a);
            System.out.println("stub ums: action " + a.get("action") + " page " + a.get("page") + ": " + a.get("event_value"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("received", actions.size());
        AuthHttp.send(ex, 200, o.toString());
    }

    // {"data": {"ip", "country", "province", "city"}} for the caller's address; 404 if the seed
    // data has no entry for it.
    private void ipLocation(HttpExchange ex) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject location = state.ipLocation(ip);
        if (location == null) {
            AuthHttp.error(ex, 404, 404);
            return;
        }
        JsonObject o = new JsonObject();
        o.add("data", location);
        AuthHttp.send(ex, 200, o.toString());
    }
}
