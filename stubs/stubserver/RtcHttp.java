// The calls' services of the stand-in server (Tencent's calling cloud and the app's live-stream supplier
// can't be had here): the user signature the app's server issues for the calling cloud
// (POST /api/v1/uccall/tencentTRTC/getUserSig, form token: one per account), and on port 30101 (the port the
// app names, served where it is free) the meetings' rooms and the calls' signalling. A room is opened by its
// start message (a team's AV-chat message whose resultjson names conferenceId and from) and lasts until its
// creator dismisses it (/ucloud-live-supplier-stream/rtc/getRoomInfo, dismissRoom?roomid=, token header).
// The signalling the calling stand-in speaks (userId and userSig checked against the signature issued):
// /trtc/call?to=A,B&type=1|2 and /trtc/hangup?to=A,B queue "invite FROM TYPE A,B" and "hangup FROM" for the
// others, /trtc/poll answers the user's queued events, waiting up to 20 s for one (wait=0: at once).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

final class RtcHttp {
    static final int PORT = 30101;
    static final String SIG = "/api/v1/uccall/tencentTRTC/getUserSig";
    private static final String ROOM = "/ucloud-live-supplier-stream/rtc/";

    private static final class Room {
        String creator;
        boolean finished;
    }

    private final StubState state;
    private final Map<String, String> sigs = new HashMap<>();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private final Map<String, List<String>> events = new HashMap<>();
    private HttpServer server;

    RtcHttp(StubState state) {
        this.state = state;
    }

    void start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        } catch (BindException e) {
            System.out.println("stub rtc: port " + PORT + " in use");
            return;
        }
        // polls wait: each request on a thread of its own (daemons: a waiting poll keeps no JVM running)
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-rtc");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::rtc);
        server.start();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The user signature of the token's account (main port). */
    void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        String account;
        synchronized (state) {
            account = state.tokenAccount(AuthHttp.parseForm(body).get("token"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", account == null ? 401 : 200);
        if (account != null) {
            synchronized (this) {
                o.addProperty("result", sigs.computeIfAbsent(account, a -> UUID.randomUUID().toString().replace("-", "")));
            }
        }
        AuthHttp.send(ex, 200, o.toString());
    }

    /** A message the IM server stores: a team's meeting start opens its room. */
    synchronized void message(Map<Integer, String> m) {
        if (!"1".equals(m.get(MessageStore.SESSION_TYPE)) || !"7".equals(m.get(8)) || m.get(10) == null) {
            return;
        }
        try {
            JsonObject data = JsonParser.parseString(m.get(10)).getAsJsonObject().getAsJsonObject("data");
            JsonObject result = JsonParser.parseString(data.get("resultjson").getAsString()).getAsJsonObject();
            if (!"视频会议已经结束".equals(data.get("name").getAsString()) && result.has("conferenceId")) {
                Room r = new Room();
                r.creator = result.get("from").getAsString();
                rooms.put(result.get("conferenceId").getAsInt(), r);
            }
        } catch (RuntimeException e) {
            System.out.println("stub rtc: an AV-chat message without a meeting: " + e);
        }
    }

    private void rtc(HttpExchange ex) throws IOException {
        String path = StubServer.path(ex.getRequestURI());
        Map<String, String> q = AuthHttp.parseForm(ex.getRequestURI().getRawQuery());
        JsonObject o = new JsonObject();
        if (path.startsWith(ROOM)) {
            String me;
            synchronized (state) {
                me = state.tokenAccount(ex.getRequestHeaders().getFirst("token"));
            }
            synchronized (this) {
                Room r = rooms.get(Integer.parseInt(q.getOrDefault("roomid", "-1")));
                int code = me == null ? 401 : r == null ? 404 : 200;
                if (code == 200 && path.endsWith("/dismissRoom")) {
                    code = r.creator.equals(me) ? 200 : 403;
                    r.finished |= code == 200;
                } else if (code == 200) {
                    JsonObject result = new JsonObject();
                    result.addProperty("userId", r.creator);
                    result.addProperty("isFinished", r.finished);
                    o.add("result", result);
                }
                o.addProperty("code", code);
            }
            AuthHttp.send(ex, 200, o.toString());
            return;
        }
        String me = q.get("userId");
        synchronized (this) {
            if (me == null || !q.getOrDefault("userSig", "").equals(sigs.get(me))) {
                AuthHttp.send(ex, 401, "{\"code\":401,\"message\":\"userSig invalid\"}");
                return;
            }
            if (path.equals("/trtc/call") || path.equals("/trtc/hangup")) {
                String to = q.getOrDefault("to", "");
                for (String callee : to.split(",")) {
                    events.computeIfAbsent(callee, k -> new ArrayList<>())
                            .add(path.endsWith("call") ? "invite " + me + " " + q.get("type") + " " + to : "hangup " + me);
                }
                notifyAll();
                AuthHttp.send(ex, 200, "{\"code\":200}");
                return;
            }
        }
        List<String> mine;
        synchronized (this) {
            long end = System.currentTimeMillis() + ("0".equals(q.get("wait")) ? 0 : 20000);
            while (events.getOrDefault(me, List.of()).isEmpty() && System.currentTimeMillis() < end) {
                try {
                    wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    break;
                }
            }
            mine = events.remove(me);
        }
        AuthHttp.send(ex, 200, mine == null ? "" : String.join("\n", mine));
    }
}
