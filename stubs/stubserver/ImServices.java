// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server's subscriptions and the push no-disturb setting, per logged-in client (ImServer
// hands them over; guarded by the StubState lock). Presence (PresenceService): subscribe 2/9
// (flags, accounts), get 2/10 (answered with one block per account: a head and 1 account,
// 2 presence, 3 show, 4 client type); the presence a client announces (2/11) goes to the clients
// that subscribed to its account as 2/11 (1 account, 2 presence, 3 show, 4 client type), and
// offline (3) when the account's last client leaves. External messages (ExternalMsgService):
// subscribe 5/1 (accounts, then properties; head field "pattern": glob patterns with * and ?),
// answered with the server time as the sync service answers, unsubscribe 5/2; each message sent
// by or to a subscribed account reaches the subscriber as 15/7 (its properties). Push no-disturb
// (MixPushService): 3/13 (2 open 1 / closed 2, 3-6 start and stop hour and minute) is kept per
// account, answered, and pushed to the account's other clients as 4/7 (the properties, a time tag).
package stubserver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ImServices {
    private static final short OK = 200;
    private static final String OFFLINE = "3";

    private final StubState state;
    // client -> accounts whose presence it follows
    private final Map<ImServer.Connection, Set<String>> presenceSubs = new HashMap<>();
    // client -> the presence it announced last
    private final Map<ImServer.Connection, Map<Integer, String>> announced = new HashMap<>();
    // client -> accounts, and patterns, whose messages it receives
    private final Map<ImServer.Connection, Set<String>> messageSubs = new HashMap<>();
    private final Map<ImServer.Connection, Set<String>> messagePatterns = new HashMap<>();
    // account -> its push no-disturb properties
    private final Map<String, Map<Integer, String>> noDisturb = new HashMap<>();

    ImServices(StubState state) {
        this.state = state;
    }

    /** The packets of a logged-in client this part serves; false for any other. */
    boolean handle(ImServer.Connection c, byte sid, byte cid, short ser, String field, ByteBuffer in) {
        synchronized (state) {
            if (sid == 2 && cid == 9) {
                in.getInt();
                presenceSubs.computeIfAbsent(c, k -> new HashSet<>()).addAll(strings(in));
            } else if (sid == 2 && cid == 10) {
                ImServer.Packet reply = ImServer.head(2, 10, ser, OK, null);
                List<String> accounts = strings(in);
                reply.varint(accounts.size());
                for (String account : accounts) {
                    byte[] block = ImServer.head(2, 11, (short) 0, OK, null).props(presence(account)).toByteArray();
                    reply.varint(block.length).write(block, 0, block.length);
                }
                c.sendQuietly(reply.frame());
            } else if (sid == 5 && (cid == 1 || cid == 2)) {
                Map<ImServer.Connection, Set<String>> subs = "pattern".equals(field) ? messagePatterns : messageSubs;
                if (cid == 1) {
                    subs.computeIfAbsent(c, k -> new HashSet<>()).addAll(strings(in));
                    c.sendQuietly(ImServer.head(5, 1, ser, OK, null).i64(System.currentTimeMillis()).frame());
                } else if (subs.containsKey(c)) {
                    subs.get(c).removeAll(strings(in));
                }
            } else if (sid == 3 && cid == 13) {
                Map<Integer, String> props = ImServer.readProps(in);
                noDisturb.put(c.account, props);
                c.sendQuietly(ImServer.head(3, 13, ser, OK, null).frame());
                byte[] push = ImServer.head(4, 7, (short) 0, OK, null).props(props).i64(System.currentTimeMillis()).frame();
                state.clients(c.account).stream().filter(o -> o != c).forEach(o -> o.sendQuietly(push));
            } else {
                return false;
            }
            return true;
        }
    }

    /** A client announced its presence: the clients following its account are told. */
    void announced(ImServer.Connection c, Map<Integer, String> props) {
        if (c.account != null) {
            announced.put(c, props);
            notifyPresence(c.account);
        }
    }

    /** A client left (rest: its account's clients still online, null if it was not logged in). */
    void left(ImServer.Connection c, List<ImServer.Connection> rest) {
        presenceSubs.remove(c);
        messageSubs.remove(c);
        messagePatterns.remove(c);
        if (announced.remove(c) != null || rest != null && rest.isEmpty()) {
            notifyPresence(c.account);
        }
    }

    /** A message was sent: it goes to the clients subscribed to its sender or its session. */
    void published(Map<Integer, String> m) {
        byte[] push = ImServer.head(15, 7, (short) 0, OK, null).props(m).frame();
        Set<ImServer.Connection> subscribers = new HashSet<>(messageSubs.keySet());
        subscribers.addAll(messagePatterns.keySet());
        for (ImServer.Connection c : subscribers) {
            if (subscribed(messageSubs.get(c), m, false) || subscribed(messagePatterns.get(c), m, true)) {
                c.sendQuietly(push);
            }
        }
    }

    private static boolean subscribed(Set<String> ids, Map<Integer, String> m, boolean patterns) {
        for (String id : ids == null ? new HashSet<String>() : ids) {
            for (String party : new String[]{m.get(MessageStore.FROM), m.get(MessageStore.TO)}) {
                if (party != null && (patterns ? party.matches(glob(id)) : party.equals(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    // * any run of characters, ? one character, the rest literal
    private static String glob(String pattern) {
        return ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
    }

    private void notifyPresence(String account) {
        byte[] push = ImServer.head(2, 11, (short) 0, OK, null).props(presence(account)).frame();
        presenceSubs.forEach((c, accounts) -> {
            if (accounts.contains(account)) {
                c.sendQuietly(push);
            }
        });
    }

    // the presence its clients announced last, online (0) for a client that announced none,
    // offline without clients
    private Map<Integer, String> presence(String account) {
        Map<Integer, String> p = new TreeMap<>(ImServer.props(1, account, 2, OFFLINE));
        for (ImServer.Connection c : state.clients(account)) {
            Map<Integer, String> a = announced.getOrDefault(c, ImServer.props(2, "0"));
            p.put(2, a.getOrDefault(2, "0"));
            p.put(3, a.getOrDefault(3, ""));
            p.put(4, a.getOrDefault(4, "0"));
        }
        return p;
    }

    // a collection of strings as the SDK's PacketUtils writes it: count, then each string
    static List<String> strings(ByteBuffer in) {
        List<String> list = new ArrayList<>();
        for (int n = ImServer.readVarint(in); n > 0; n--) {
            list.add(ImServer.readString(in));
        }
        return list;
    }
}
