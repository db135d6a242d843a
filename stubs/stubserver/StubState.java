// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// State shared by the auth server and the IM server: the accounts of the data file (and those
// registered since), the tokens issued, the SMS codes sent, the IM clients logged in per account
// and the messages (MessageStore); for the statistics server, the IP locations of
// iplocations.json (beside the data file) and the actions posted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class StubState {
    // The bytes the SDK's JWTUtil verifies with (it base64-encodes this text and jjwt decodes it).
    private static final byte[] SIGNING_KEY = "JWT_SIGNING_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
    private static final long ACCESS_TOKEN_MILLIS = 2 * 60 * 60 * 1000L;

    static final class Account {
        String account;
        String password;
        String nick;
        String role;
        String bizRole;
        String domain;
        String sampledomain;
        String mobile;
        int licenseType;
        // the owner proved the current mobile with its code (checkCode) and may now change it
        boolean mobileVerified;
    }

    private static final class Token {
        final String account;
        final long expiresAt;

        Token(String account, long expiresAt) {
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    // refresh token -> the access token issued with it
    private final Map<String, String> refreshTokens = new HashMap<>();
    final OrgStore orgs;
    final AllyStore allies;
    final DynStore dynamics;
    final DynNewsHttp.News news = new DynNewsHttp.News();
    private final Map<String, List<ImServer.Connection>> online = new HashMap<>();
    private final Map<String, JsonObject> ipLocations = new HashMap<>();
    private final List<JsonObject> actions = new ArrayList<>();
    // "phone/purpose" -> the code sent and not yet used
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    final MessageStore messages = new MessageStore();
    final TeamStore teams = new TeamStore(this);
    final FriendStore friends = new FriendStore();
    final UserStore users = new UserStore(this);
    final ChatRooms rooms;
    final ImServices services = new ImServices(this);
    final AVChatIm avchat = new AVChatIm(this);
    final FileHttp files = new FileHttp(this);
    final SettingsHttp.Configures configures = new SettingsHttp.Configures();
    final ServiceOnlineHttp serviceOnline;
    final RtcHttp rtc = new RtcHttp(this);

    StubState(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JsonArray list = JsonParser.parseString(text).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.account = o.get("account").getAsString();
            a.password = o.get("password").getAsString();
            a.nick = text(o, "nick");
            a.role = text(o, "role");
            a.bizRole = text(o, "bizRole");
            a.domain = text(o, "domain");
            a.sampledomain = text(o, "sampledomain");
            a.mobile = text(o, "mobile");
            a.licenseType = o.has("licenseType") ? o.get("licenseType").getAsInt() : 0;
            accounts.put(a.account, a);
        }
        orgs = OrgStore.load(dataFile.resolveSibling("organization.json"));
        allies = AllyStore.load(dataFile.resolveSibling("allies.json"), this);
        dynamics = DynStore.load(dataFile.resolveSibling("dynamics.json"));
        Path locations = dataFile.resolveSibling("iplocations.json");
        if (Files.exists(locations)) {
            String json = new String(Files.readAllBytes(locations), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                ipLocations.put(e.getAsJsonObject().get("ip").getAsString(), e.getAsJsonObject());
            }
        }
        rooms = new ChatRooms(this, dataFile);
        serviceOnline = new ServiceOnlineHttp(this, dataFile.resolveSibling("servicequeues.json"));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    synchronized Account account(String account) {
        return account == null ? null : accounts.get(account);
    }

    synchronized List<String> accountNames() {
        return new ArrayList<>(accounts.keySet());
    }

    /** The account the mobile number is bound to, or null. */
    synchronized Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** A new account named by its phone number, which is also its bound mobile. */
    synchronized Account register(String phone, String password) {
        Account a = new Account();
        a.account = phone;
        a.password = password;
        a.nick = phone;
        a.mobile = phone;
        a.role = a.bizRole = a.domain = a.sampledomain = "";
        accounts.put(a.account, a);
        return a;
    }

    /** Sends a new 6-digit code for the purpose to the phone, as an SMS gateway would: to the log. */
    synchronized void sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + purpose, code);
        lastSms.put(phone, code);
        System.out.println("stub sms: to " + phone + " (" + purpose + "): code " + code);
    }

    /** Whether the code is the one sent to the phone for the purpose; a right code is used up. */
    synchronized boolean checkSms(String phone, String purpose, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone + "/" + purpose, code);
    }

    synchronized String lastSms(String phone) {
        return lastSms.get(phone);
    }

    /** Returns {access token, refresh token}. */
    synchronized String[] issue(Account a) {
        long now = System.currentTimeMillis();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("userid", a.account);
        metadata.addProperty("sampledomain", a.sampledomain);
        JsonObject claims = new JsonObject();
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.add("user_metadata", metadata);
        claims.addProperty("iat", now / 1000);
        claims.addProperty("exp", (now + ACCESS_TOKEN_MILLIS) / 1000);
        String access = jwt(claims);
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String refresh = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        accessTokens.put(access, new Token(a.account, now + ACCESS_TOKEN_MILLIS));
        refreshTokens.put(refresh, access);
        return new String[]{access, refresh};
    }

    // HS256 JWT signed with the JDK alone: jjwt 0.9.1 needs javax.xml.bind to encode off Android.
    private static String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String input = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return input + "." + b64.encodeToString(mac.doFinal(input.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Account of an access token this server issued, not revoked and not expired; else null. */
    synchronized String tokenAccount(String access) {
        Token t = access == null ? null : accessTokens.get(access);
        if (t == null || t.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return t.account;
    }

    /** A refresh token is used once: it and its access token are revoked and a new pair issued. */
    synchronized String[] refresh(String refresh) {
        String access = refresh == null ? null : refreshTokens.remove(refresh);
        if (access == null) {
            return null;
        }
        Token old = accessTokens.remove(access);
        Account a = accounts.get(old.account);
        return a == null ? null : issue(a);
    }

    /** Adds the client to its account and returns the account's other clients. */
    synchronized List<ImServer.Connection> login(ImServer.Connection c) {
        List<ImServer.Connection> list = online.computeIfAbsent(c.account, k -> new ArrayList<>());
        List<ImServer.Connection> others = new ArrayList<>(list);
        list.add(c);
        return others;
    }

    /** Removes the client and returns the account's clients still online (null if it was not). */
    synchronized List<ImServer.Connection> logout(ImServer.Connection c) {
        List<ImServer.Connection> list = c.account == null ? null : online.get(c.account);
        if (list == null || !list.remove(c)) {
            return null;
        }
        if (list.isEmpty()) {
            online.remove(c.account);
        }
        return new ArrayList<>(list);
    }

    /** The account's clients logged in now. */
    synchronized List<ImServer.Connection> clients(String account) {
        List<ImServer.Connection> list = online.get(account);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    synchronized int onlineCount(String account) {
        List<ImServer.Connection> list = online.get(account);
        return list == null ? 0 : list.size();
    }

    /** {"ip", "country", "province", "city"} of the address, or null if the seed data has none. */
    synchronized JsonObject ipLocation(String ip) {
        JsonObject o = ipLocations.get(ip);
        return o == null ? null : o.deepCopy();
    }

    synchronized void recordAction(JsonObject action) {
        actions.add(action);
    }

    synchronized List<JsonObject> actions() {
        return new ArrayList<>(actions);
    }
}
