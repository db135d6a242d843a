// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The app backend's account calls (the caller is the account of the "token" header; replies are the
// app's envelope {"code", "message", "result"}): the personal page (user/get: the profile with its
// organizations, certification and counts of posts and friends; the app has no call that follows
// anyone or earns points, so those counts are 0), real-name certification (the check is an outside
// certification service's: a name and a well-formed 18-digit ID number, check digit and birth date
// included, are accepted and kept; realauthInfo answers them), the business card (get, update, and the
// QR code of its page /card/ACCOUNT, which anyone may open), and the QR login of another client:
// POST /qrlogin/create holds a pending login and answers its sid, the web front on port 7080 (the page
// OutSideLoginActivity shows, #/qrcodeLoginConfirm?sid=...&token=...) posts {sid, token,
// action=confirm|cancel} to its own address, and GET /qrlogin/state?sid= tells the other client the
// outcome, with an access token for the confirming account once confirmed. The same front's page at
// #/retrievePassword/account (ForgetPasswordActivity) resets a password: it posts {account} (the account
// or its bound mobile), which sends a code to that mobile, then {account, code, password}.
package stubserver;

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
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class AccountHttp implements HttpHandler {
    private static final String USER = "/ucloud-backfrontend/api-front/v1/user/get";
    private static final String AUTH = "/ucwebservice/api/v1/uccall/smsRegister/";
    private static final String CARD = "/ucwebservice/openapi/internal/user/businessCard/";
    private static final String[] CARD_FIELDS = {"domainName", "outDuty", "email", "workArea", "address"};
    // the app's web front, on the server's host (OutSideLoginActivity names the port)
    static final int WEB_PORT = 7080;

    private static final class Login {
        String state = "pending", account, token;
    }

    private final StubState state;
    private final String base;
    // account -> {name, ID number} certified
    private final Map<String, String[]> certified = new HashMap<>();
    private final Map<String, JsonObject> cards = new HashMap<>();
    private final Map<String, Login> logins = new HashMap<>();
    private HttpServer web;

    AccountHttp(StubState state, String base) {
        this.state = state;
        this.base = base;
    }

    static boolean handles(String path) {
        return path.equals(USER) || path.equals(AUTH + "realauthInfo") || path.equals(AUTH + "authenticate")
                || path.startsWith(CARD) || path.startsWith("/qrlogin/") || path.startsWith("/card/");
    }

    /** The web front on 127.0.0.1:7080 where that port is free (a server already there serves it). */
    void startWebFront() throws IOException {
        try {
            web = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), WEB_PORT), 0);
        } catch (BindException e) {
            System.out.println("stub web front: port " + WEB_PORT + " in use");
            return;
        }
        web.createContext("/", this::webFront);
        web.start();
    }

    void stop() {
        if (web != null) {
            web.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(ex.getRequestHeaders().getFirst("token")));
                if (path.startsWith("/card/")) {
                    cardPage(ex, state.account(path.substring("/card/".length())));
                } else if (path.equals("/qrlogin/create")) {
                    String sid = UUID.randomUUID().toString().replace("-", "");
                    logins.put(sid, new Login());
                    JsonObject o = new JsonObject();
                    o.addProperty("sid", sid);
                    AuthHttp.send(ex, 200, o.toString());
                } else if (path.equals("/qrlogin/state")) {
                    Login l = logins.get(q.getOrDefault("sid", ""));
                    JsonObject o = new JsonObject();
                    o.addProperty("state", l == null ? "unknown" : l.state);
                    if (l != null && l.account != null) {
                        o.addProperty("account", l.account);
                        o.addProperty("access_token", l.token);
                    }
                    AuthHttp.send(ex, l == null ? 404 : 200, o.toString());
                } else if (me == null) {
                    reply(ex, 401, "请重新登录", null);
                } else if (path.equals(USER)) {
                    mine(ex, state.account(q.getOrDefault("username", me.account)));
                } else if (path.endsWith("realauthInfo")) {
                    String[] c = certified.get(me.account);
                    JsonObject o = new JsonObject();
                    if (c != null) {
                        o.addProperty("username", me.account);
                        o.addProperty("name", c[0]);
                        o.addProperty("idCard", c[1]);
                    }
                    reply(ex, 200, "成功", c == null ? null : o);
                } else if (path.endsWith("authenticate")) {
                    authenticate(ex, me, q.getOrDefault("name", "").trim(), q.getOrDefault("num", "").trim());
                } else if (path.equals(CARD + "get")) {
                    reply(ex, 200, "成功", card(me));
                } else if (path.equals(CARD + "update")) {
                    JsonObject in = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
                    JsonObject card = new JsonObject();
                    for (String key : CARD_FIELDS) {
                        card.addProperty(key, in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "");
                    }
                    cards.put(me.account, card);
                    reply(ex, 200, "成功", null);
                } else {
                    qrCode(ex, base + "/card/" + me.account);
                }
            }
        } finally {
            ex.close();
        }
    }

    // the front's one page shows the view its address's fragment names: the QR login's confirmation, whose
    // script reads sid and token there and posts them with the user's answer, or the retrieve-password form,
    // which posts the account (or its bound mobile) to ask for a code, then with the code and the new password
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<div id=\"qrcodeLoginConfirm\" hidden><p>确认在其他设备上登录？</p><button onclick=\"send('confirm')\">确认登录</button> "
            + "<button onclick=\"send('cancel')\">取消登录</button></div><div id=\"retrievePassword\" hidden>"
            + "<input id=\"account\" placeholder=\"账号或手机号\"><button onclick=\"post({account:v('account')})\">获取验证码</button>"
            + "<input id=\"code\" placeholder=\"验证码\"><input id=\"password\" type=\"password\" placeholder=\"新密码\">"
            + "<button onclick=\"post({account:v('account'),code:v('code'),password:v('password')},'lzsuccess')\">确定</button>"
            + "<p id=\"msg\"></p></div><script>"
            + "var q=new URLSearchParams(location.hash.split('?')[1]||'');"
            + "document.getElementById(location.hash.split(/[/?]/)[1]).hidden=false;"
            + "function v(id){return document.getElementById(id).value;}"
            + "function send(a){fetch('/',{method:'POST',body:new URLSearchParams({sid:q.get('sid'),token:q.get('token'),action:a})})"
            + ".then(function(){location.href='/#/closeH5';});}"
            + "function post(f,end){fetch('/',{method:'POST',body:new URLSearchParams(f)}).then(function(r){return r.json();})"
            + ".then(function(r){if(r.code==200&&end)location.href='/#/'+end;else document.getElementById('msg').textContent=r.message;});}"
            + "</script></body></html>";

    private void webFront(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 200, "text/html", PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = AuthHttp.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (state) {
                StubState.Account me = state.account(state.tokenAccount(form.get("token")));
                Login l = logins.get(form.getOrDefault("sid", ""));
                String action = form.getOrDefault("action", "");
                if (form.containsKey("account")) {
                    retrieve(ex, form.get("account").trim(), form.getOrDefault("code", ""), form.getOrDefault("password", ""));
                } else if (me == null) {
                    reply(ex, 401, "请重新登录", null);
                } else if (l == null) {
                    reply(ex, 404, "二维码不存在", null);
                } else if (!l.state.equals("pending")) {
                    reply(ex, 409, "二维码已失效", null);
                } else if (action.equals("confirm")) {
                    l.state = "confirmed";
                    l.account = me.account;
                    l.token = state.issue(me)[0];
                    reply(ex, 200, "已确认登录", null);
                } else if (action.equals("cancel")) {
                    l.state = "cancelled";
                    reply(ex, 200, "已取消登录", null);
                } else {
                    reply(ex, 400, "未知操作", null);
                }
            }
        } finally {
            ex.close();
        }
    }

    // the retrieve-password form: a code to the account's bound mobile, then that code sets the new password
    private void retrieve(HttpExchange ex, String name, String code, String password) throws IOException {
        StubState.Account a = state.account(name);
        a = a != null ? a : state.accountByMobile(name);
        if (a == null || a.mobile.isEmpty()) {
            reply(ex, 404, "账号不存在或未绑定手机号", null);
        } else if (code.isEmpty()) {
            state.sendSms(a.mobile, "retrieve");
            reply(ex, 200, "验证码已发送", null);
        } else if (password.isEmpty()) {
            reply(ex, 400, "请输入新密码", null);
        } else if (!state.checkSms(a.mobile, "retrieve", code)) {
            reply(ex, 400, "验证码错误", null);
        } else {
            a.password = password;
            reply(ex, 200, "密码已重置", null);
        }
    }

    // an outside certification service's check: a name and an ID number of 17 digits and its check
    // digit (ISO 7064 MOD 11-2) holding a real birth date
    private void authenticate(HttpExchange ex, StubState.Account me, String name, String id) throws IOException {
        if (name.isEmpty()) {
            reply(ex, 400, "请填写真实姓名", null);
            return;
        }
        boolean ok = id.matches("\\d{17}[\\dXx]");
        int sum = 0;
        for (int i = 0; ok && i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        try {
            ok = ok && Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11)
                    && LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            ok = false;
        }
        if (!ok) {
            reply(ex, 400, "身份证号码格式错误", null);
            return;
        }
        certified.put(me.account, new String[] {name, id.toUpperCase()});
        reply(ex, 200, "认证成功", null);
    }

    // the card as edited, else made from the current organization's staff record
    private JsonObject card(StubState.Account me) {
        JsonObject card = cards.get(me.account);
        if (card != null) {
            return card;
        }
        card = new JsonObject();
        OrgStore.Org o = state.orgs.org(me.domain);
        OrgStore.Staff s = staff(me.account, me.domain);
        card.addProperty("domainName", o == null ? "" : o.name);
        card.addProperty("outDuty", s == null ? "" : !s.outDuty.isEmpty() ? s.outDuty : String.join(",", dutyNames(s)));
        card.addProperty("email", s == null ? "" : s.email);
        card.addProperty("workArea", o == null ? "" : String.join(" ", o.province, o.city, o.area).trim());
        card.addProperty("address", o == null ? "" : o.address);
        return card;
    }

    private void cardPage(HttpExchange ex, StubState.Account a) throws IOException {
        if (a == null) {
            send(ex, 404, "text/plain", "no such user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject c = card(a);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>个人名片</title></head><body><h1>")
                .append(state.users.profile(a.account).get(UserStore.NAME)).append("</h1><p>").append(a.mobile).append("</p>");
        for (String key : CARD_FIELDS) {
            html.append("<p>").append(c.get(key).getAsString()).append("</p>");
        }
        send(ex, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // the personal page: the profile, its organizations with the duties there, and its counts
    private void mine(HttpExchange ex, StubState.Account user) throws IOException {
        if (user == null) {
            reply(ex, 404, "用户不存在", null);
            return;
        }
        JsonArray domains = new JsonArray();
        for (OrgStore.Staff s : state.orgs.staff) {
            OrgStore.Org o = state.orgs.org(s.domain);
            if (s.account.equals(user.account) && o != null && state.allies.team(s.domain) == null) {
                JsonObject d = new JsonObject();
                d.addProperty("domainUri", o.uri);
                d.addProperty("domainName", o.name);
                JsonArray dutys = new JsonArray();
                dutyNames(s).forEach(dutys::add);
                d.add("dutys", dutys);
                domains.add(d);
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("username", user.account);
        u.addProperty("name", state.users.profile(user.account).get(UserStore.NAME));
        u.addProperty("authentication", certified.containsKey(user.account));
        u.add("domains", domains);
        JsonObject count = new JsonObject();
        count.addProperty("articleNumber", state.dynamics.find(p -> p.authorType == 0 && p.author.equals(user.account)).size());
        count.addProperty("friendNumber", state.friends.records(user.account).stream().filter(r -> "1".equals(r.get(FriendStore.FLAG))).count());
        count.addProperty("followNumber", 0);
        count.addProperty("fanNumber", 0);
        JsonObject j = new JsonObject();
        j.add("user", u);
        j.add("count", count);
        reply(ex, 200, "成功", j);
    }

    private OrgStore.Staff staff(String account, String domain) {
        for (OrgStore.Staff s : state.orgs.staff) {
            if (s.account.equals(account) && s.domain.equals(domain)) {
                return s;
            }
        }
        return null;
    }

    private List<String> dutyNames(OrgStore.Staff s) {
        List<String> names = new ArrayList<>();
        s.duties.forEach(uri -> names.add(state.orgs.duty(uri).name));
        return names;
    }

    private static void qrCode(HttpExchange ex, String text) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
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
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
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

    // ---- the board's app check
    boolean certified(String account) {
        return certified.containsKey(account);
    }
}
