// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The auth server the SDK's AuthRetroftService and IxteRoClusterAgent call: POST /token and
// GET /lbs. The same HTTP port is handed out as the API gateway.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class AuthHttp implements HttpHandler {
    // Codes of the error body {"code": N}, which the SDK hands to the login callback's onFailed.
    // LoginActivity shows 4001 as "account does not exist" and 4002 as "wrong password".
    private static final int CODE_NO_ACCOUNT = 4001;
    private static final int CODE_BAD_PASSWORD = 4002;
    // A login code (login3) that is not the one sent to the phone; VerifyCodeLoginActivity shows it.
    private static final int CODE_BAD_SMS = 4003;
    // A token that is unknown, revoked or expired: 302 is what the IM server answers a login with
    // a bad token, and what the SDK maps to PWD_ERROR.
    private static final int CODE_BAD_TOKEN = 302;
    private static final int CODE_BAD_REQUEST = 400;

    private final StubState state;
    private final int httpPort;
    private final int tcpPort;

    AuthHttp(StubState state, int httpPort, int tcpPort) {
        this.state = state;
        this.httpPort = httpPort;
        this.tcpPort = tcpPort;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("/token".equals(path) && "POST".equals(method)) {
                token(ex);
            } else if ("/lbs".equals(path) && "GET".equals(method)) {
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
                if (q.get("username") == null) {
                    error(ex, 400, CODE_BAD_REQUEST);
                } else {
                    send(ex, 200, cluster().toString());
                }
            } else {
                error(ex, 404, 404);
            }
        } finally {
            ex.close();
        }
    }

    private void token(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            // login4: {"type":"verify","token":...,"clienttype":...}
            JsonObject o;
            try {
                o = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                o = new JsonObject();
            }
            if (!o.has("type") || !"verify".equals(o.get("type").getAsString()) || !o.has("token")) {
                error(ex, 400, CODE_BAD_REQUEST);
                return;
            }
            StubState.Account a = state.account(state.tokenAccount(o.get("token").getAsString()));
            if (a == null) {
                error(ex, 401, CODE_BAD_TOKEN);
            } else {
                grant(ex, state.issue(a));
            }
            return;
        }
        Map<String, String> form = parseForm(body);
        String grant = form.get("grant_type");
        String code = form.get("code");
        if ("password".equals(grant) && code != null && !code.isEmpty()) {
            // login3: the username is the phone number the login code was sent to
            StubState.Account a = state.accountByMobile(form.get("username"));
            if (a == null) {
                error(ex, 401, CODE_NO_ACCOUNT);
            } else if (!state.checkSms(form.get("username"), "login", code)) {
                error(ex, 401, CODE_BAD_SMS);
            } else {
                grant(ex, state.issue(a));
            }
        } else if ("password".equals(grant)) {
            StubState.Account a = state.account(form.get("username"));
            if (a == null) {
                error(ex, 401, CODE_NO_ACCOUNT);
            } else if (!a.password.equals(form.get("password"))) {
                error(ex, 401, CODE_BAD_PASSWORD);
            } else {
                grant(ex, state.issue(a));
            }
        } else if ("refresh_token".equals(grant)) {
            String[] pair = state.refresh(form.get("refresh_token"));
            if (pair == null) {
                error(ex, 401, CODE_BAD_TOKEN);
            } else {
                grant(ex, pair);
            }
        } else {
            error(ex, 400, CODE_BAD_REQUEST);
        }
    }

    // {"common": {"link": ["host:port"], "api_gw": ["http://host:port/"], "grpc": ["host:port"]}};
    // the gateway calls (grpc-named protobuf bodies over Retrofit) go to this HTTP server.
    private JsonObject cluster() {
        JsonObject common = new JsonObject();
        common.add("link", array("127.0.0.1:" + tcpPort));
        common.add("api_gw", array("http://127.0.0.1:" + httpPort + "/"));
        common.add("grpc", array("127.0.0.1:" + httpPort));
        JsonObject root = new JsonObject();
        root.add("common", common);
        return root;
    }

    private static JsonArray array(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private void grant(HttpExchange ex, String[] pair) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", pair[0]);
        o.addProperty("refresh_token", pair[1]);
        // AuthServiceImpl reads access_url with getString and parses that text again.
        o.addProperty("access_url", cluster().toString());
        send(ex, 200, o.toString());
    }

    static void error(HttpExchange ex, int status, int code) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        send(ex, status, o.toString());
    }

    /** The request body as a JSON object; an empty one if it is not one. */
    static JsonObject json(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
