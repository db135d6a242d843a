// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server's message state, in the property layout of the SDK's MessageFactory: the messages
// sent (keyed by uuid, with the server id the send was answered with), what each account has not
// received yet (messages, revokes: delivered at its next login and dropped once acked), up to
// when each reader has read each writer (given at every login) and the messages each account
// deleted. Guarded by the StubState lock.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class MessageStore {
    // message property keys (SDK MessageFactory)
    static final int SESSION_TYPE = 0, TO = 1, FROM = 2, TIME = 7, UUID = 11, SERVER_ID = 12;
    static final int P2P = 0, TEAM = 1;

    static final class Revoke {
        final Map<Integer, String> message;
        final long time;

        Revoke(Map<Integer, String> message, long time) {
            this.message = message;
            this.time = time;
        }
    }

    private long nextId = 1;
    // uuid -> properties, in the order sent
    private final Map<String, Map<Integer, String>> messages = new LinkedHashMap<>();
    private final Map<String, Set<String>> undelivered = new HashMap<>();
    private final Map<String, Set<String>> deleted = new HashMap<>();
    private final Map<String, List<Revoke>> revokes = new HashMap<>();
    // writer -> reader -> time of the last message read
    private final Map<String, Map<String, Long>> receipts = new HashMap<>();

    /** Stores a sent message under a new server id; the sender's own properties win. */
    Map<Integer, String> add(Map<Integer, String> props, String from) {
        Map<Integer, String> m = new TreeMap<>(props);
        m.put(FROM, from);
        m.put(SERVER_ID, String.valueOf(nextId++));
        messages.put(m.get(UUID), m);
        return m;
    }

    Map<Integer, String> get(String uuid) {
        return uuid == null ? null : messages.get(uuid);
    }

    /** The accounts a message goes to besides its sender: the peer of a P2P message. */
    static List<String> peers(Map<Integer, String> m) {
        List<String> peers = new ArrayList<>();
        if (type(m) == P2P && !m.get(TO).equals(m.get(FROM))) {
            peers.add(m.get(TO));
        }
        return peers;
    }

    static int type(Map<Integer, String> m) {
        String t = m.get(SESSION_TYPE);
        return t == null || t.isEmpty() ? P2P : Integer.parseInt(t);
    }

    static long time(Map<Integer, String> m) {
        String t = m.get(TIME);
        return t == null || t.isEmpty() ? 0 : Long.parseLong(t);
    }

    void keepUndelivered(String account, String uuid) {
        undelivered.computeIfAbsent(account, k -> new HashSet<>()).add(uuid);
    }

    /** The messages the account has not received, oldest first. */
    List<Map<Integer, String>> undelivered(String account) {
        Set<String> uuids = undelivered.getOrDefault(account, new HashSet<>());
        List<Map<Integer, String>> list = new ArrayList<>();
        for (Map<Integer, String> m : messages.values()) {
            if (uuids.contains(m.get(UUID))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The account's offline ack: server ids of messages it has now. */
    void delivered(String account, List<Long> serverIds) {
        Set<String> uuids = undelivered.get(account);
        for (Long id : serverIds) {
            for (Map<Integer, String> m : messages.values()) {
                if (uuids != null && m.get(SERVER_ID).equals(String.valueOf(id))) {
                    uuids.remove(m.get(UUID));
                }
            }
        }
    }

    /** The account's team offline ack: of each team, the server id of the last message it now has. */
    void teamDelivered(String account, List<Long> lastIds) {
        List<Long> ids = new ArrayList<>();
        for (Map<Integer, String> last : messages.values()) {
            if (lastIds.contains(Long.parseLong(last.get(SERVER_ID)))) {
                for (Map<Integer, String> m : undelivered(account)) {
                    long id = Long.parseLong(m.get(SERVER_ID));
                    if (type(m) == type(last) && m.get(TO).equals(last.get(TO)) && id <= Long.parseLong(last.get(SERVER_ID))) {
                        ids.add(id);
                    }
                }
            }
        }
        delivered(account, ids);
    }

    /**
     * Takes the message back: it is gone from the history and from what its peers have not
     * received; a peer that had received it gets the revoke (now, or kept for it when it has no
     * client online). Returns the peers to tell now.
     */
    List<String> revoke(Map<Integer, String> m, long time, StubState state) {
        messages.remove(m.get(UUID));
        List<String> tell = new ArrayList<>();
        for (String peer : state.teams.peers(m)) {
            Set<String> pending = undelivered.get(peer);
            if (pending != null && pending.remove(m.get(UUID))) {
                continue;
            }
            if (state.clients(peer).isEmpty()) {
                revokes.computeIfAbsent(peer, k -> new ArrayList<>()).add(new Revoke(m, time));
            } else {
                tell.add(peer);
            }
        }
        return tell;
    }

    List<Revoke> revokes(String account) {
        return new ArrayList<>(revokes.getOrDefault(account, new ArrayList<>()));
    }

    /** The account's ack of the revokes given at its login, by server id. */
    void revokesDelivered(String account, List<Long> serverIds) {
        List<Revoke> list = revokes.get(account);
        if (list != null) {
            list.removeIf(r -> serverIds.contains(Long.parseLong(r.message.get(SERVER_ID))));
        }
    }

    /** Reader has read writer's messages up to the one of that time; kept for good, given at each login. */
    void receipt(String writer, String reader, long time) {
        receipts.computeIfAbsent(writer, k -> new HashMap<>()).merge(reader, time, Math::max);
    }

    /** The last read receipt of each reader of the writer (reader -> time). */
    Map<String, Long> receipts(String writer) {
        return receipts.getOrDefault(writer, new HashMap<>());
    }

    void delete(String account, List<String> uuids) {
        deleted.computeIfAbsent(account, k -> new HashSet<>()).addAll(uuids);
    }

    /**
     * The messages of the account's history, newest first: its P2P messages with the given peers
     * (all peers when null) and those of the given teams it is in, not deleted by it, with
     * from <= time <= to (0: no bound).
     */
    List<Map<Integer, String>> history(String account, List<String> peers, long from, long to, TeamStore teams) {
        Set<String> gone = deleted.getOrDefault(account, new HashSet<>());
        List<Map<Integer, String>> list = new ArrayList<>();
        for (Map<Integer, String> m : messages.values()) {
            boolean mine = account.equals(m.get(FROM)) || account.equals(m.get(TO));
            String peer = account.equals(m.get(FROM)) ? m.get(TO) : m.get(FROM);
            boolean team = type(m) == TEAM && peers != null && peers.contains(m.get(TO))
                    && (account.equals(m.get(FROM)) || teams.peers(m).contains(account));
            long t = time(m);
            if ((type(m) == P2P && mine && (peers == null || peers.contains(peer)) || team) && !gone.contains(m.get(UUID))
                    && (from <= 0 || t >= from) && (to <= 0 || t <= to)) {
                list.add(0, m);
            }
        }
        return list;
    }
}
