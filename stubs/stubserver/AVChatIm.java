// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The SDK's AV-chat signalling on the IM connection (sid 9; ImServer hands the packets over, all
// under the StubState lock). A one-to-one call 9/1 (type, callees, two empty strings, the push
// option) is answered with its channel (time, the caller's uid, channel, three empty lists, the
// keep-calling list, account -> uid, token, secret) and pushed as 9/2 to the callee's online
// clients; with none online it is refused (404) and the callee gets a missed-call record at its
// next login (4/8: 10 the record's JSON, 12 its id, 7 time; acked with 4/5 kind 9 / 11). The callee's
// answer 9/4 (caller, channel, type, agree) goes to the calling client as 9/5 and to the callee's
// other clients as 9/12 (time, channel, type, agree, the answering client's type); a refusal ends
// the call. A control command 9/8 (channel, command; the ringing callee's too, its busy answer) goes
// to the other party as 9/9 (sender, command, channel); a hang-up 9/6 (channel) ends the call and
// goes to the other party as 9/7 (time, channel name, channel), as does a party's client leaving.
// Rooms: create 9/13 (name, extension; a taken name 409), join 9/14 (name, live flag; answered with
// time, channel, members account -> uid, token, secret and server address; the members already in
// get 9/15 with the members); a client that leaves drops out of its rooms.
package stubserver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class AVChatIm {
    private static final short OK = 200, FORBIDDEN = 403, NOT_FOUND = 404, TAKEN = 409;
    // channels unique across server runs: an app process keeps the channels it has seen
    private static final AtomicLong CHANNELS = new AtomicLong(System.currentTimeMillis());

    private static final class Call {
        long channel;
        int type;
        String caller, callee;
        ImServer.Connection from, answered;
        String secret;
    }

    private static final class Room {
        long channel;
        String secret;
        final Map<ImServer.Connection, String> in = new LinkedHashMap<>();
    }

    private final StubState state;
    private final Map<Long, Call> calls = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Long> uids = new HashMap<>();
    // account -> missed-call records not yet acked, by record id
    private final Map<String, Map<Long, Map<Integer, String>>> records = new HashMap<>();

    AVChatIm(StubState state) {
        this.state = state;
    }

    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) {
        synchronized (state) {
            return handleLocked(c, sid, cid, ser, in);
        }
    }

    private boolean handleLocked(ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) {
        if (sid == 4 && cid == 5 && in.get(in.position()) == 9 && in.get(in.position() + 1) == 11) {
            in.position(in.position() + 2);
            Map<Long, Map<Integer, String>> kept = records.getOrDefault(c.account, new HashMap<>());
            for (int n = ImServer.readVarint(in); n > 0; n--) {
                kept.remove(in.getLong());
            }
            return true;
        }
        if (sid != 9) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (cid == 1) {
            call(c, ser, in, now);
        } else if (cid == 13 || cid == 14) {
            room(c, cid, ser, ImServer.readString(in));
        } else if (cid == 4 || cid == 6 || cid == 8) {
            if (cid == 4) {
                ImServer.readString(in);
            }
            Call call = calls.get(in.getLong());
            boolean party = call != null && (cid == 4 ? c.account.equals(call.callee) && call.answered == null
                    : c == call.from || c == call.answered || cid == 8 && call.answered == null && c.account.equals(call.callee));
            c.sendQuietly(ImServer.head(9, cid, ser, party ? OK : call == null ? NOT_FOUND : FORBIDDEN, null).frame());
            if (!party) {
                return true;
            }
            if (cid == 4) {
                in.get();
                boolean agree = in.get() != 0;
                call.from.sendQuietly(ImServer.head(9, 5, (short) 0, OK, null).string(call.callee).i64(call.channel)
                        .u8(call.type).u8(agree ? 1 : 0).frame());
                byte[] told = ImServer.head(9, 12, (short) 0, OK, null).i64(now).i64(call.channel).u8(call.type)
                        .u8(agree ? 1 : 0).u8(c.clientType == null ? 0 : Integer.parseInt(c.clientType)).frame();
                state.clients(call.callee).stream().filter(o -> o != c).forEach(o -> o.sendQuietly(told));
                call.answered = c;
                if (!agree) {
                    calls.remove(call.channel);
                }
            } else if (cid == 8) {
                int command = in.get();
                for (ImServer.Connection o : others(call, c)) {
                    o.sendQuietly(ImServer.head(9, 9, (short) 0, OK, null).string(c.account).u8(command)
                            .i64(call.channel).frame());
                }
            } else {
                hangUp(call, c, now);
            }
        } else {
            return false;
        }
        return true;
    }

    // the other party's clients: the one that called, or the callee's answering one (all of them
    // while it rings)
    private List<ImServer.Connection> others(Call call, ImServer.Connection c) {
        if (c != call.from) {
            return List.of(call.from);
        }
        return call.answered != null ? List.of(call.answered) : state.clients(call.callee);
    }

    private void hangUp(Call call, ImServer.Connection c, long now) {
        calls.remove(call.channel);
        byte[] push = ImServer.head(9, 7, (short) 0, OK, null).i64(now).string(String.valueOf(call.channel))
                .i64(call.channel).frame();
        others(call, c).forEach(o -> o.sendQuietly(push));
    }

    private void call(ImServer.Connection c, short ser, ByteBuffer in, long now) {
        Call call = new Call();
        call.type = in.get();
        call.callee = strings(in).get(0);
        call.caller = c.account;
        call.from = c;
        call.channel = CHANNELS.incrementAndGet();
        call.secret = UUID.randomUUID().toString();
        ImServer.readString(in);
        ImServer.readString(in);
        Map<Integer, String> option = in.hasRemaining() ? ImServer.readProps(in) : new HashMap<>();
        List<ImServer.Connection> callee = state.clients(call.callee);
        if (callee.isEmpty()) {
            c.sendQuietly(ImServer.head(9, 1, ser, NOT_FOUND, null).frame());
            String record = "{\"id\":101,\"data\":{\"channel\":" + call.channel + ",\"time\":" + now + ",\"calltype\":"
                    + call.type + ",\"duration\":0,\"ids\":[\"" + call.caller + "\",\"" + call.callee + "\"]}}";
            records.computeIfAbsent(call.callee, k -> new LinkedHashMap<>())
                    .put(call.channel, ImServer.props(7, String.valueOf(now), 10, record, 12, String.valueOf(call.channel)));
            return;
        }
        calls.put(call.channel, call);
        Map<String, Long> members = new LinkedHashMap<>();
        members.put(call.caller, uid(call.caller));
        members.put(call.callee, uid(call.callee));
        c.sendQuietly(members(ImServer.head(9, 1, ser, OK, null).i64(now).i64(uid(call.caller)).i64(call.channel)
                .varint(0).varint(0).varint(0).varint(0), members).string(token()).string(secret(call.secret)).frame());
        byte[] push = members(ImServer.head(9, 2, (short) 0, OK, null).i64(now).u8(call.type).i64(call.channel)
                .string(call.caller).i64(uid(call.callee)).varint(0).varint(0).varint(0), members)
                .string(token()).string("").props(option).string(secret(call.secret)).frame();
        callee.forEach(o -> o.sendQuietly(push));
    }

    private void room(ImServer.Connection c, byte cid, short ser, String name) {
        Room room = rooms.get(name);
        if (cid == 13) {
            if (room == null) {
                room = new Room();
                room.channel = CHANNELS.incrementAndGet();
                room.secret = UUID.randomUUID().toString();
                rooms.put(name, room);
                c.sendQuietly(ImServer.head(9, 13, ser, OK, null).i64(System.currentTimeMillis()).frame());
            } else {
                c.sendQuietly(ImServer.head(9, 13, ser, TAKEN, null).frame());
            }
            return;
        }
        if (room == null) {
            c.sendQuietly(ImServer.head(9, 14, ser, NOT_FOUND, null).frame());
            return;
        }
        room.in.put(c, c.account);
        Map<String, Long> members = new LinkedHashMap<>();
        room.in.values().forEach(a -> members.put(a, uid(a)));
        long now = System.currentTimeMillis();
        c.sendQuietly(members(ImServer.head(9, 14, ser, OK, null).i64(now).i64(room.channel), members)
                .string(token()).string(secret(room.secret)).string("").frame());
        byte[] push = members(ImServer.head(9, 15, (short) 0, OK, null).i64(now), members).frame();
        room.in.keySet().stream().filter(o -> o != c).forEach(o -> o.sendQuietly(push));
    }

    /** A client logged in: the missed-call records of its account. */
    void login(ImServer.Connection c) {
        Map<Long, Map<Integer, String>> kept = records.get(c.account);
        if (kept != null && !kept.isEmpty()) {
            ImServer.Packet p = ImServer.head(4, 8, (short) 0, OK, null).varint(kept.size());
            kept.values().forEach(p::props);
            c.sendQuietly(p.frame());
        }
    }

    /** A client left: its calls end for the other party, and it leaves its rooms. */
    void left(ImServer.Connection c) {
        for (Call call : new ArrayList<>(calls.values())) {
            if (c == call.from || c == call.answered) {
                hangUp(call, c, System.currentTimeMillis());
            }
        }
        rooms.values().forEach(r -> r.in.remove(c));
    }

    private long uid(String account) {
        return uids.computeIfAbsent(account, k -> (long) uids.size() + 1);
    }

    private static ImServer.Packet members(ImServer.Packet p, Map<String, Long> members) {
        p.varint(members.size());
        members.forEach((a, uid) -> p.string(a).i64(uid));
        return p;
    }

    // the channel's network setting and the session's secret, as the SDK's NetConfig reads them
    private static String token() {
        return "{\"net\":{\"record\":false}}";
    }

    private static String secret(String secret) {
        return "{\"secret\":\"" + secret + "\"}";
    }

    private static List<String> strings(ByteBuffer in) {
        List<String> list = new ArrayList<>();
        for (int n = ImServer.readVarint(in); n > 0; n--) {
            list.add(ImServer.readString(in));
        }
        return list;
    }
}
