// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The app's own backend (the app's RetrofitService through RetrofitFactory): the SMS codes for
// registration, code login and a change of the bound mobile, registration itself and the mobile
// change. Replies are the app's envelope {"code", "message", "result"} with HTTP 200; code 200 is
// success.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class AppHttp implements HttpHandler {
    private final StubState state;

    AppHttp(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(ex.getRequestMethod()) ? AuthHttp.json(ex) : new JsonObject();
            synchronized (state) {
                route(ex, StubServer.path(ex.getRequestURI()), query, body);
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> query, JsonObject body) throws IOException {
        switch (path) {
            case "/ucwebservice/api/v1/uccall/smsRegister/sendRegisterSms":
                sms(ex, query.get("phone"), "register", state.accountByMobile(query.get("phone")) == null, "该手机号已注册");
                break;
            case "/api/v1/uccall/smslogin/sendLoginSms":
                sms(ex, query.get("phone"), "login", state.accountByMobile(query.get("phone")) != null, "该手机号未注册");
                break;
            case "/ucwebservice/openapi/internal/user/sendOldUpdateCode":
                sms(ex, query.get("mobile"), "old", state.accountByMobile(query.get("mobile")) != null, "该手机号未绑定");
                break;
            case "/ucwebservice/openapi/internal/user/sendNewUpdateCode":
                sms(ex, query.get("mobile"), "new", state.accountByMobile(query.get("mobile")) == null, "该手机号已被绑定");
                break;
            case "/ucwebservice/api/v1/uccall/smsRegister/register":
                register(ex, text(body, "phone"), text(body, "code"), text(body, "password"));
                break;
            case "/ucwebservice/openapi/internal/user/checkCode":
                checkOldMobile(ex, state.account(text(body, "userid")), text(body, "mobile"), text(body, "code"));
                break;
            case "/ucwebservice/openapi/internal/user/updateMobile":
                updateMobile(ex, state.account(text(body, "userid")), text(body, "mobile"), text(body, "code"));
                break;
            default:
                AuthHttp.error(ex, 404, 404);
        }
    }

    private void sms(HttpExchange ex, String phone, String purpose, boolean allowed, String refusal) throws IOException {
        if (phone == null || phone.isEmpty()) {
            reply(ex, 400, "手机号为空", null);
        } else if (!allowed) {
            reply(ex, 400, refusal, null);
        } else {
            state.sendSms(phone, purpose);
            reply(ex, 200, "验证码已发送", null);
        }
    }

    private void register(HttpExchange ex, String phone, String code, String password) throws IOException {
        if (phone.isEmpty() || password.isEmpty()) {
            reply(ex, 400, "参数错误", null);
        } else if (state.accountByMobile(phone) != null || state.account(phone) != null) {
            reply(ex, 400, "该手机号已注册", null);
        } else if (!state.checkSms(phone, "register", code)) {
            reply(ex, 400, "验证码错误", null);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("username", state.register(phone, password).account);
            reply(ex, 200, "注册成功", result);
        }
    }

    // the owner proves the mobile bound now before binding another
    private void checkOldMobile(HttpExchange ex, StubState.Account a, String mobile, String code) throws IOException {
        if (a == null || !mobile.equals(a.mobile)) {
            reply(ex, 400, "手机号与账号不符", null);
        } else if (!state.checkSms(mobile, "old", code)) {
            reply(ex, 400, "验证码错误", null);
        } else {
            a.mobileVerified = true;
            reply(ex, 200, "验证成功", null);
        }
    }

    private void updateMobile(HttpExchange ex, StubState.Account a, String mobile, String code) throws IOException {
        if (a == null) {
            reply(ex, 404, "用户不存在", null);
        } else if (!a.mobile.isEmpty() && !a.mobileVerified) {
            reply(ex, 403, "请先验证原手机号", null);
        } else if (state.accountByMobile(mobile) != null) {
            reply(ex, 400, "该手机号已被绑定", null);
        } else if (!state.checkSms(mobile, "new", code)) {
            reply(ex, 400, "验证码错误", null);
        } else {
            a.mobile = mobile;
            a.mobileVerified = false;
            reply(ex, 200, "修改成功", null);
        }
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
