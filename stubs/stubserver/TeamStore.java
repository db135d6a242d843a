// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server's teams: each team's fields and members (kind, nickname, bits, mute), the
// applications to join waiting for its owner, how far each member has read; the SDK's sid-8
// packets (apply 8/13, pass 8/21, refuse 8/22, property update 8/7) and the sid-8 notices to the
// members' online clients: the team (8/21), its members (8/126), members gone (8/81 and 8/80),
// applications (8/13); what an account missed comes at its login. The gateway calls: TeamHttp.
// Guarded by the StubState lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TeamStore {
    static final int NORMAL = 0, MANAGER = 1, OWNER = 2;
    static final int FREE = 0, APPLY = 1;
    // team notification kinds (the SDK's NotificationType)
    static final int INVITE = 4, KICK = 5, PASS = 6, DISMISS = 7, MUTE = 8, UPDATE = 9, LEAVE = 10, NICK = 12;
    static final short OK = 200, NO_RIGHT = 802, NO_TEAM = 803, APPLIED = 808, MEMBER_ALREADY = 809;

    static final class Member {
        final String account;
        int type = NORMAL;
        String nick = "";
        long bits;
        boolean mute;
        final long joinTime = System.currentTimeMillis();

        Member(String account) {
            this.account = account;
        }
    }

    static final class Team {
        String id, name, creator, announcement = "", introduce = "", extension = "", icon = "";
        int type, verifyType;
        long createTime = System.currentTimeMillis(), timetag = createTime;
        final Map<String, Member> members = new LinkedHashMap<>();
        // applicant -> postscript
        final Map<String, String> applications = new LinkedHashMap<>();

        boolean runBy(String account) {
            Member m = members.get(account);
            return m != null && m.type != NORMAL;
        }
    }

    private final StubState state;
    final Map<String, Team> teams = new LinkedHashMap<>();
    // team id -> member -> time of the last message read
    private final Map<String, Map<String, Long>> readTimes = new HashMap<>();
    // notices an account missed while offline
    private final Map<String, List<byte[]>> missed = new HashMap<>();
    private long nextId = 1;

    TeamStore(StubState state) {
        this.state = state;
    }

    Team create(String id, int type, String name, String creator, String extension, List<String> accounts) {
        Team t = new Team();
        t.id = id == null || id.isEmpty() ? String.valueOf(nextId++) : id;
        t.type = type;
        t.name = name;
        t.creator = creator;
        t.extension = extension == null ? "" : extension;
        add(t, creator).type = OWNER;
        accounts.forEach(a -> add(t, a));
        teams.put(t.id, t);
        changed(t);
        notice(t, creator, INVITE, ids(accounts));
        return t;
    }

    static JsonObject ids(List<String> accounts) {
        JsonObject data = new JsonObject();
        JsonArray ids = new JsonArray();
        accounts.forEach(ids::add);
        data.add("ids", ids);
        return data;
    }

    /**
     * A team notification message (type 5, attachment {"id": kind, "data": ...}) from the account
     * to the team: every member gets it (offline ones at login), so the team shows in their
     * session lists.
     */
    void notice(Team t, String from, int kind, JsonObject data) {
        JsonObject attach = new JsonObject();
        attach.addProperty("id", kind);
        attach.add("data", data);
        Map<Integer, String> m = state.messages.add(ImServer.props(MessageStore.SESSION_TYPE, "1", MessageStore.TO, t.id,
                MessageStore.TIME, String.valueOf(System.currentTimeMillis()), 8, "5", 10, attach.toString(),
                MessageStore.UUID, UUID.randomUUID().toString()), from);
        byte[] push = ImServer.head(7, 2, (short) 0, OK, null).props(m).frame();
        for (String a : t.members.keySet()) {
            List<ImServer.Connection> clients = state.clients(a);
            if (clients.isEmpty()) {
                state.messages.keepUndelivered(a, m.get(MessageStore.UUID));
            }
            clients.forEach(c -> c.sendQuietly(push));
        }
    }

    Member add(Team t, String account) {
        return t.members.computeIfAbsent(account, Member::new);
    }

    /** The members leave; each is told, and so are the ones who stay. */
    void remove(Team t, List<String> accounts) {
        List<String> told = new ArrayList<>(t.members.keySet());
        accounts.removeIf(a -> !t.members.containsKey(a));
        accounts.forEach(t.members::remove);
        for (String a : told) {
            for (String gone : accounts) {
                tell(a, ImServer.head(8, 81, (short) 0, OK, null).props(ImServer.props(1, t.id, 2, gone)).frame());
            }
            tell(a, left(t, accounts));
        }
        if (!t.members.isEmpty()) {
            changed(t);
        }
    }

    void dismiss(Team t) {
        teams.remove(t.id);
        byte[] notice = left(t, new ArrayList<>(t.members.keySet()));
        t.members.keySet().forEach(a -> tell(a, notice));
    }

    // 8/80: team id, a second string, the accounts gone
    private static byte[] left(Team t, List<String> accounts) {
        ImServer.Packet p = ImServer.head(8, 80, (short) 0, OK, null).string(t.id).string("").varint(accounts.size());
        accounts.forEach(p::string);
        return p.frame();
    }

    /** Every member's clients get the team and its members. */
    void changed(Team t) {
        t.timetag = System.currentTimeMillis();
        for (String a : t.members.keySet()) {
            // an account offline gets its teams at login
            state.clients(a).forEach(c -> {
                c.sendQuietly(teamNotice(t, a));
                c.sendQuietly(membersNotice(t));
            });
        }
    }

    private byte[] teamNotice(Team t, String viewer) {
        return ImServer.head(8, 21, (short) 0, OK, null).props(props(t, viewer)).frame();
    }

    private static byte[] membersNotice(Team t) {
        ImServer.Packet p = ImServer.head(8, 126, (short) 0, OK, null).varint(t.members.size());
        t.members.values().forEach(m -> p.props(props(t, m)));
        return p.i64(t.timetag).frame();
    }

    private void tell(String account, byte[] frame) {
        List<ImServer.Connection> clients = state.clients(account);
        if (clients.isEmpty()) {
            missed.computeIfAbsent(account, k -> new ArrayList<>()).add(frame);
        }
        clients.forEach(c -> c.sendQuietly(frame));
    }

    /** At login: what the account missed, then its teams and their members. */
    void login(ImServer.Connection c) {
        List<byte[]> notices = missed.remove(c.account);
        if (notices != null) {
            notices.forEach(c::sendQuietly);
        }
        for (Team t : teams.values()) {
            if (t.members.containsKey(c.account)) {
                c.sendQuietly(teamNotice(t, c.account));
                c.sendQuietly(membersNotice(t));
            }
        }
    }

    // the team's properties as TeamImpl.fromProps reads them
    static Map<Integer, String> props(Team t, String viewer) {
        return ImServer.props(1, t.id, 3, t.name, 4, String.valueOf(t.type), 5, t.creator, 6, "5000", 8, "1",
                9, String.valueOf(t.members.size()), 10, String.valueOf(t.timetag), 11, String.valueOf(t.createTime),
                12, String.valueOf(t.timetag), 13, t.members.containsKey(viewer) ? "1" : "0", 14, t.introduce,
                15, t.announcement, 16, String.valueOf(t.verifyType), 18, t.extension, 20, t.icon);
    }

    // a member's properties as TeamMemberImpl.fromSAProp reads them
    static Map<Integer, String> props(Team t, Member m) {
        return ImServer.props(1, t.id, 3, m.account, 4, String.valueOf(m.type), 5, m.nick, 7, String.valueOf(m.bits),
                9, "1", 10, String.valueOf(m.joinTime), 13, m.mute ? "1" : "0");
    }

    /** The accounts a team message goes to besides its sender; a P2P message's peer. */
    List<String> peers(Map<Integer, String> m) {
        if (MessageStore.type(m) == ServiceOnlineHttp.SESSION_TYPE) { return state.serviceOnline.peers(m); }
        if (MessageStore.type(m) == MessageStore.P2P) {
            return MessageStore.peers(m);
        }
        Team t = teams.get(m.get(MessageStore.TO));
        List<String> peers = t == null ? new ArrayList<>() : new ArrayList<>(t.members.keySet());
        peers.remove(m.get(MessageStore.FROM));
        return peers;
    }

    /** True when the account may not send this team message: no team, not in it, or muted. */
    boolean refuses(Map<Integer, String> m, String account) {
        if (MessageStore.type(m) == ServiceOnlineHttp.SESSION_TYPE) { return state.serviceOnline.refuses(m, account); }
        if (MessageStore.type(m) == MessageStore.P2P) {
            return false;
        }
        Team t = teams.get(m.get(MessageStore.TO));
        Member member = t == null ? null : t.members.get(account);
        return member == null || member.mute;
    }

    void read(String team, String reader, long time) {
        readTimes.computeIfAbsent(team, k -> new HashMap<>()).merge(reader, time, Math::max);
    }

    /** The members but the writer who have read the message (or a later one), and those who haven't. */
    List<List<String>> readState(Map<Integer, String> m) {
        List<String> read = new ArrayList<>(), unread = new ArrayList<>();
        Map<String, Long> times = readTimes.getOrDefault(m.get(MessageStore.TO), new HashMap<>());
        for (String a : peers(m)) {
            (times.getOrDefault(a, 0L) >= MessageStore.time(m) ? read : unread).add(a);
        }
        return List.of(read, unread);
    }

    /** The sid-8 packets of a logged-in client; false for any other packet. */
    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) throws IOException {
        if (sid != 8) {
            return false;
        }
        synchronized (state) {
            if (cid == 13) {
                apply(c, ser, ImServer.readString(in), ImServer.readString(in));
            } else if (cid == 21 || cid == 22) {
                Team t = teams.get(ImServer.readString(in));
                String applicant = ImServer.readString(in);
                boolean ok = t != null && t.runBy(c.account) && t.applications.remove(applicant) != null;
                if (cid == 21) {
                    if (ok) {
                        add(t, applicant);
                        c.send(ImServer.head(8, 21, ser, OK, null).props(props(t, c.account)).frame());
                        changed(t);
                        notice(t, c.account, PASS, ids(List.of(applicant)));
                    } else {
                        c.send(ImServer.head(8, 21, ser, t == null ? NO_TEAM : NO_RIGHT, null).varint(0).frame());
                    }
                }
            } else if (cid == 7) {
                Map<Integer, String> p = ImServer.readProps(in);
                Team t = teams.get(p.get(1));
                short code = t == null ? NO_TEAM : t.runBy(c.account) ? OK : NO_RIGHT;
                if (code == OK && p.containsKey(16)) {
                    t.verifyType = Integer.parseInt(p.get(16));
                }
                // StrLongResponse: a number for the name (team ids here are texts: 0), then a long
                c.send(ImServer.head(8, 7, ser, code, null).i64(0).i64(System.currentTimeMillis()).frame());
                if (code == OK) {
                    changed(t);
                    JsonObject tinfo = new JsonObject();
                    tinfo.addProperty("16", t.verifyType);
                    JsonObject data = new JsonObject();
                    data.add("tinfo", tinfo);
                    notice(t, c.account, UPDATE, data);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    // 8/13: joined at once (the team), or the application kept and told to those running the team
    private void apply(ImServer.Connection c, short ser, String teamId, String postscript) throws IOException {
        Team t = teams.get(teamId);
        short code = t == null ? NO_TEAM : t.members.containsKey(c.account) ? MEMBER_ALREADY
                : t.verifyType == FREE ? OK : t.verifyType == APPLY ? APPLIED : NO_RIGHT;
        if (code == OK) {
            add(t, c.account);
        }
        ImServer.Packet reply = ImServer.head(8, 13, ser, code, null);
        if (code == OK || code == APPLIED) {
            reply.props(props(t, c.account));
        }
        c.send(reply.frame());
        if (code == OK) {
            changed(t);
            notice(t, c.account, PASS, ids(List.of(c.account)));
        } else if (code == APPLIED) {
            t.applications.put(c.account, postscript == null ? "" : postscript);
            byte[] notice = ImServer.head(8, 13, (short) 0, OK, null)
                    .props(ImServer.props(1, t.id, 2, c.account, 3, t.name, 4, postscript == null ? "" : postscript)).frame();
            t.members.values().stream().filter(m -> m.type != NORMAL).forEach(m -> tell(m.account, notice));
        }
    }
}
