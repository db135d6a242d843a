// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The friend state: each account's friend records (both sides of a friendship; a removed one
// stays with flag 0), with its own alias and extension for the friend; the requests waiting for
// the peer's answer; the friend notices an account missed while no client of it was online; the
// black list and the muted accounts of each account. Guarded by the StubState lock.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class FriendStore {
    // the SDK's friend record tags (FriendImpl.createFrom)
    static final int ACCOUNT = 4, FLAG = 5, BEFLAG = 6, SOURCE = 7, ALIAS = 8, BITS = 9, EXTENSION = 10, CREATED = 11, UPDATED = 12;
    // AddFriendNotify.Event values
    static final int DIRECT = 1, REQUEST = 2, AGREED = 3;

    static final class Notice {
        final String from;
        final int event;
        final String msg;

        Notice(String from, int event, String msg) {
            this.from = from;
            this.event = event;
            this.msg = msg;
        }
    }

    // account -> friend -> record (tag -> value)
    private final Map<String, Map<String, Map<Integer, String>>> records = new HashMap<>();
    // requester -> peer -> message
    private final Map<String, Map<String, String>> requests = new HashMap<>();
    private final Map<String, List<Notice>> undelivered = new HashMap<>();
    private final Map<String, Set<String>> black = new HashMap<>();
    private final Map<String, Set<String>> muted = new HashMap<>();

    boolean isFriend(String account, String peer) {
        Map<Integer, String> r = record(account, peer);
        return r != null && "1".equals(r.get(FLAG));
    }

    Map<Integer, String> record(String account, String peer) {
        return records.getOrDefault(account, new HashMap<>()).get(peer);
    }

    /** All of the account's records, former friends (flag 0) too. */
    List<Map<Integer, String>> records(String account) {
        return new ArrayList<>(records.getOrDefault(account, new LinkedHashMap<>()).values());
    }

    /** Both become friends; the requests between them are settled. */
    void befriend(String a, String b) {
        setFlag(a, b, "1");
        setFlag(b, a, "1");
        requests.getOrDefault(a, new HashMap<>()).remove(b);
        requests.getOrDefault(b, new HashMap<>()).remove(a);
    }

    void unfriend(String a, String b) {
        setFlag(a, b, "0");
        setFlag(b, a, "0");
    }

    private void setFlag(String account, String peer, String flag) {
        long now = System.currentTimeMillis();
        Map<Integer, String> r = records.computeIfAbsent(account, k -> new LinkedHashMap<>()).computeIfAbsent(peer, k -> {
            Map<Integer, String> n = new TreeMap<>();
            n.put(ACCOUNT, peer);
            n.put(BEFLAG, "1");
            n.put(SOURCE, "0");
            n.put(BITS, "0");
            n.put(CREATED, String.valueOf(now));
            return n;
        });
        r.put(FLAG, flag);
        r.put(UPDATED, String.valueOf(now));
    }

    /** The account's fields (alias, extension) for its friend; false if the peer is no friend. */
    boolean update(String account, String peer, Map<Integer, String> fields) {
        if (!isFriend(account, peer)) {
            return false;
        }
        Map<Integer, String> r = record(account, peer);
        for (int tag : new int[]{ALIAS, EXTENSION}) {
            if (fields.containsKey(tag)) {
                r.put(tag, fields.get(tag));
            }
        }
        r.put(UPDATED, String.valueOf(System.currentTimeMillis()));
        return true;
    }

    void request(String from, String to, String msg) {
        requests.computeIfAbsent(from, k -> new HashMap<>()).put(to, msg == null ? "" : msg);
    }

    boolean hasRequest(String from, String to) {
        return requests.getOrDefault(from, new HashMap<>()).containsKey(to);
    }

    void keepNotice(String account, Notice notice) {
        undelivered.computeIfAbsent(account, k -> new ArrayList<>()).add(notice);
    }

    /** The notices the account missed; they count as delivered now. */
    List<Notice> takeNotices(String account) {
        List<Notice> list = undelivered.remove(account);
        return list == null ? new ArrayList<>() : list;
    }

    /** Puts the peer on or off the account's black list (or muted accounts). */
    void setBlack(String account, String peer, boolean on) {
        set(black, account, peer, on);
    }

    void setMuted(String account, String peer, boolean on) {
        set(muted, account, peer, on);
    }

    private static void set(Map<String, Set<String>> map, String account, String peer, boolean on) {
        Set<String> set = map.computeIfAbsent(account, k -> new HashSet<>());
        if (on) {
            set.add(peer);
        } else {
            set.remove(peer);
        }
    }

    /** The accounts on the account's black list or muted, each as the SDK's relation (0 account, 1 muted, 2 black). */
    List<Map<Integer, String>> relations(String account) {
        Set<String> peers = new HashSet<>(black.getOrDefault(account, new HashSet<>()));
        peers.addAll(muted.getOrDefault(account, new HashSet<>()));
        List<Map<Integer, String>> list = new ArrayList<>();
        for (String peer : peers) {
            Map<Integer, String> r = new TreeMap<>();
            r.put(0, peer);
            r.put(1, muted.getOrDefault(account, new HashSet<>()).contains(peer) ? "1" : "0");
            r.put(2, black.get(account) != null && black.get(account).contains(peer) ? "1" : "0");
            list.add(r);
        }
        return list;
    }
}
