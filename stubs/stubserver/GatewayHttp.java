// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The SDK's API gateway (the providers of ServiceRegistry through HttpClient, Gson bodies): every
// call carries the access token in the "token" header. Password change and user profiles.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class GatewayHttp implements HttpHandler {
    private final StubState state;

    GatewayHttp(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (state.tokenAccount(ex.getRequestHeaders().getFirst("token")) == null) {
                AuthHttp.error(ex, 401, 302);
                return;
            }
            JsonObject body = AuthHttp.json(ex);
            synchronized (state) {
                switch (StubServer.path(ex.getRequestURI())) {
                    case "/v1/auth/changepasswd":
                        changePassword(ex, body);
                        break;
                    case "/v1/organization/fetchuserinfolist":
                        users(ex, body);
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

    // FetchUserInfoReq {uid: [...]} -> FetchUserInfoRes {users: [User]} for the accounts known
    private void users(HttpExchange ex, JsonObject body) throws IOException {
        JsonArray users = new JsonArray();
        for (JsonElement uid : body.has("uid") ? body.getAsJsonArray("uid") : new JsonArray()) {
            StubState.Account a = state.account(uid.getAsString());
            if (a != null) {
                JsonObject u = new JsonObject();
                u.addProperty("username", a.account);
                u.addProperty("name", a.nick);
                u.addProperty("mobile", a.mobile);
                u.addProperty("domain", a.domain);
                u.addProperty("bizrole", a.bizRole);
                // the SDK reads priority as a number
                u.addProperty("priority", "0");
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        AuthHttp.send(ex, 200, o.toString());
    }
}
