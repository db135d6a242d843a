// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The chat room server: the rooms of chatrooms.json (beside the data file: id, name, announcement,
// creator, managers, members; anyone else enters as a guest) with the clients in each. On the IM
// connection, sid 13 with the room id in the head's field: enter 13/2 (enter data: 5 nick, 6 avatar;
// login: 19 account, 1000 its token; answered with the room's and the member's properties), exit
// 13/4, messages 13/6 (answered with time, sender and room; relayed as 13/7 to the room's other
// clients), kick-out 13/17 (the member's clients get 13/3), temporary mute 13/19 (seconds; 0 lifts
// it; a muted member's messages are refused) and closing 13/12 (the creator only; every client in
// the room gets 13/12). Kicks and mutes are for the creator and managers, on members ranked below
// them. A client that logs out or drops leaves its rooms. Also the sensitive-word list: 15/1 is
// answered with the address of sensitivewords.txt (beside the data file), named by its content.
// HTTP: GET /chatroom/list (the open rooms, with their members online), GET /sensitiveword.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ChatRooms implements HttpHandler {
    private static final short OK = 200, BAD_TOKEN = 302, FORBIDDEN = 403, NOT_FOUND = 404;
    // the member type tag (3) of the SDK's MemberType; a guest has tag 9 = 1 instead
    private static final int NORMAL = 0, CREATOR = 1, MANAGER = 2, GUEST = -1;
    // the kick-out's reason (ChatRoomKickOutRes): put out by a manager
    private static final int KICKED_BY_MANAGER = 2;

    private static final class Room {
        String id, name, announcement, creator;
        final Set<String> managers = new HashSet<>(), members = new HashSet<>();
        boolean closed;
        // account -> until when its messages are refused
        final Map<String, Long> mutedUntil = new HashMap<>();
        final Map<ImServer.Connection, Member> in = new LinkedHashMap<>();
    }

    private static final class Member {
        String account, nick, avatar;
        long enterTime;
    }

    private final StubState state;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final byte[] words;
    private int httpPort;

    ChatRooms(StubState state, Path dataFile) throws IOException {
        this.state = state;
        Path seed = dataFile.resolveSibling("chatrooms.json");
        if (Files.exists(seed)) {
            for (JsonElement e : JsonParser.parseString(Files.readString(seed)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Room r = new Room();
                r.id = o.get("roomId").getAsString();
                r.name = o.get("name").getAsString();
                r.announcement = o.has("announcement") ? o.get("announcement").getAsString() : "";
                r.creator = o.get("creator").getAsString();
                o.getAsJsonArray("managers").forEach(m -> r.managers.add(m.getAsString()));
                o.getAsJsonArray("members").forEach(m -> r.members.add(m.getAsString()));
                rooms.put(r.id, r);
            }
        }
        Path list = dataFile.resolveSibling("sensitivewords.txt");
        words = Files.exists(list) ? Files.readAllBytes(list) : new byte[0];
    }

    void setHttpPort(int port) {
        httpPort = port;
    }

    /** The room and sensitive-word packets of a logged-in client; false for any other packet. */
    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, String field, ByteBuffer in) throws IOException {
        if (c.account == null || !(sid == 13 || sid == 15 && cid == 1)) {
            return false;
        }
        synchronized (state) {
            if (sid == 15) {
                String url = "http://127.0.0.1:" + httpPort + "/sensitiveword?fileName=sw" + Integer.toHexString(Arrays.hashCode(words));
                c.send(ImServer.head(15, 1, ser, OK, null).props(ImServer.props(2, url)).frame());
                return true;
            }
            Room r = rooms.get(field);
            if (r == null) {
                c.send(ImServer.head(13, cid, ser, NOT_FOUND, field).frame());
            } else if (cid == 2) {
                enter(c, ser, r, ImServer.readProps(in), ImServer.readProps(in));
            } else if (cid == 4) {
                r.in.remove(c);
                c.send(ImServer.head(13, 4, ser, OK, field).frame());
            } else if (cid == 6) {
                message(c, ser, r, ImServer.readProps(in));
            } else if (cid == 17) {
                kick(c, ser, r, ImServer.readString(in), ImServer.readString(in));
            } else if (cid == 19) {
                mute(c, ser, r, ImServer.readString(in), in.getLong());
            } else if (cid == 12) {
                close(c, ser, r);
            } else {
                System.out.println("stub rooms: unhandled room packet cid=" + cid + " from " + c.account);
            }
            return true;
        }
    }

    /** The client leaves every room it is in (logout or a dropped connection). */
    void left(ImServer.Connection c) {
        for (Room r : rooms.values()) {
            r.in.remove(c);
        }
    }

    private void enter(ImServer.Connection c, short ser, Room r, Map<Integer, String> data, Map<Integer, String> login) throws IOException {
        short code = r.closed ? FORBIDDEN : c.account.equals(state.tokenAccount(login.get(1000))) ? OK : BAD_TOKEN;
        if (code != OK) {
            c.send(ImServer.head(13, 2, ser, code, r.id).frame());
            return;
        }
        Member m = new Member();
        m.account = c.account;
        String nick = data.get(5);
        m.nick = nick == null || nick.isEmpty() ? state.account(c.account).nick : nick;
        m.avatar = data.getOrDefault(6, "");
        m.enterTime = System.currentTimeMillis();
        r.in.put(c, m);
        Map<Integer, String> member = ImServer.props(1, r.id, 2, m.account, 5, m.nick, 6, m.avatar,
                8, "1", 10, String.valueOf(m.enterTime), 14, "1");
        int role = role(r, m.account);
        member.put(role == GUEST ? 9 : 3, role == GUEST ? "1" : String.valueOf(role));
        long muted = r.mutedUntil.getOrDefault(m.account, 0L) - System.currentTimeMillis();
        if (muted > 0) {
            member.put(16, "1");
            member.put(17, String.valueOf(muted / 1000));
        }
        c.send(ImServer.head(13, 2, ser, OK, r.id).props(info(r)).props(member).frame());
    }

    // 1 id, 3 name, 4 announcement, 9 open, 100 creator, 101 members online (ChatRoomHelper.createRoomInfo)
    private static Map<Integer, String> info(Room r) {
        return ImServer.props(1, r.id, 3, r.name, 4, r.announcement, 9, r.closed ? "0" : "1", 100, r.creator,
                101, String.valueOf(online(r)), 102, "0");
    }

    private static int online(Room r) {
        Set<String> accounts = new HashSet<>();
        r.in.values().forEach(m -> accounts.add(m.account));
        return accounts.size();
    }

    // the room message tags of the SDK's RoomMsgReceiver; the server sets 7 nick, 8 avatar, 20 time, 21 sender, 22 room
    private void message(ImServer.Connection c, short ser, Room r, Map<Integer, String> props) throws IOException {
        Member m = r.in.get(c);
        if (m == null || r.mutedUntil.getOrDefault(m.account, 0L) > System.currentTimeMillis()) {
            c.send(ImServer.head(13, 6, ser, m == null ? NOT_FOUND : FORBIDDEN, r.id).frame());
            return;
        }
        Map<Integer, String> msg = new TreeMap<>(props);
        msg.put(7, m.nick);
        msg.put(8, m.avatar);
        msg.put(20, String.valueOf(System.currentTimeMillis()));
        msg.put(21, m.account);
        msg.put(22, r.id);
        c.send(ImServer.head(13, 6, ser, OK, r.id).props(ImServer.props(1, msg.get(1), 20, msg.get(20), 21, m.account, 22, r.id)).frame());
        byte[] push = ImServer.head(13, 7, (short) 0, OK, r.id).props(msg).frame();
        for (ImServer.Connection other : r.in.keySet()) {
            if (other != c) {
                other.sendQuietly(push);
            }
        }
    }

    private void kick(ImServer.Connection c, short ser, Room r, String account, String reasonJson) throws IOException {
        short code = mayAct(c, r, account);
        if (code == OK && !r.in.values().stream().anyMatch(m -> m.account.equals(account))) {
            code = NOT_FOUND;
        }
        c.send(ImServer.head(13, 17, ser, code, r.id).frame());
        if (code != OK) {
            return;
        }
        ImServer.Packet p = ImServer.head(13, 3, (short) 0, OK, r.id);
        for (int i = 0; i < 4; i++) {
            p.u8(KICKED_BY_MANAGER >> (8 * i));
        }
        byte[] push = p.string(reasonJson).frame();
        r.in.entrySet().removeIf(e -> {
            if (e.getValue().account.equals(account)) {
                e.getKey().sendQuietly(push);
                return true;
            }
            return false;
        });
    }

    private void mute(ImServer.Connection c, short ser, Room r, String account, long seconds) throws IOException {
        short code = mayAct(c, r, account);
        if (code == OK) {
            if (seconds > 0) {
                r.mutedUntil.put(account, System.currentTimeMillis() + seconds * 1000);
            } else {
                r.mutedUntil.remove(account);
            }
        }
        c.send(ImServer.head(13, 19, ser, code, r.id).frame());
    }

    private void close(ImServer.Connection c, short ser, Room r) throws IOException {
        if (!c.account.equals(r.creator)) {
            c.send(ImServer.head(13, 12, ser, FORBIDDEN, r.id).frame());
            return;
        }
        r.closed = true;
        byte[] push = ImServer.head(13, 12, (short) 0, OK, r.id).frame();
        for (ImServer.Connection other : r.in.keySet()) {
            if (other != c) {
                other.sendQuietly(push);
            }
        }
        r.in.clear();
        c.send(ImServer.head(13, 12, ser, OK, r.id).frame());
    }

    // a kick or mute: by the creator or a manager of the room, on a member ranked below them
    private short mayAct(ImServer.Connection c, Room r, String target) {
        int actor = rank(role(r, c.account));
        return actor >= rank(MANAGER) && actor > rank(role(r, target)) ? OK : FORBIDDEN;
    }

    private static int role(Room r, String account) {
        return account.equals(r.creator) ? CREATOR : r.managers.contains(account) ? MANAGER
                : r.members.contains(account) ? NORMAL : GUEST;
    }

    private static int rank(int role) {
        return role == CREATOR ? 3 : role == MANAGER ? 2 : role == NORMAL ? 1 : 0;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = StubServer.path(ex.getRequestURI());
            if (path.equals("/sensitiveword")) {
                ex.sendResponseHeaders(200, words.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(words);
                }
            } else if (path.equals("/chatroom/list")) {
                JsonArray list = new JsonArray();
                synchronized (state) {
                    for (Room r : rooms.values()) {
                        if (!r.closed) {
                            JsonObject o = new JsonObject();
                            o.addProperty("roomId", r.id);
                            o.addProperty("name", r.name);
                            o.addProperty("creator", r.creator);
                            o.addProperty("announcement", r.announcement);
                            o.addProperty("onlineUserCount", online(r));
                            list.add(o);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 200);
                o.addProperty("message", "");
                o.add("result", list);
                AuthHttp.send(ex, 200, o.toString());
            } else {
                AuthHttp.error(ex, 404, 404);
            }
        } finally {
            ex.close();
        }
    }
}
