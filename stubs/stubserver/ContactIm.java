// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server's friend and profile packets (UserStore, FriendStore): a profile change 3/10
// (answered with its time; the account's other clients get 3/110), a friend's extension or alias
// 12/3; the pushes of the friend calls: friend notices 12/101 (account, event, message), removal
// 12/102, friend records 12/5, black list 3/103 and mute 3/105; and at login the account's
// own profile 3/109, relations 3/8, friend records 12/5 and the notices it missed.
package stubserver;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ContactIm {
    private static final short OK = 200;
    private static final short NOT_FOUND = 404;

    /** The friend and profile packets of a logged-in client; false for any other packet. */
    static boolean handle(StubState state, ImServer.Connection c, byte sid, byte cid, short ser, ByteBuffer in) {
        synchronized (state) {
            if (sid == 3 && cid == 10) {
                // UserServiceImpl.updateUserInfo: the changed fields of the account's profile
                Map<Integer, String> fields = ImServer.readProps(in);
                long time = state.users.update(c.account, fields);
                c.sendQuietly(ImServer.head(3, 10, ser, OK, null).i64(time).frame());
                byte[] push = ImServer.head(3, 110, (short) 0, OK, null).props(fields).frame();
                state.clients(c.account).stream().filter(o -> o != c).forEach(o -> o.sendQuietly(push));
            } else if (sid == 12 && cid == 3) {
                // UpdatePropsRequest: fields of the friend of tag 4
                Map<Integer, String> fields = ImServer.readProps(in);
                String peer = fields.get(FriendStore.ACCOUNT);
                boolean ok = state.friends.update(c.account, peer, fields);
                c.sendQuietly(ImServer.head(12, 3, ser, ok ? OK : NOT_FOUND, null).frame());
                if (ok) {
                    toAll(state, c.account, records(Collections.singletonList(state.friends.record(c.account, peer))));
                }
            } else {
                return false;
            }
            return true;
        }
    }

    static void login(StubState state, ImServer.Connection c) {
        c.sendQuietly(ImServer.head(3, 109, (short) 0, OK, null).props(state.users.profile(c.account)).i64(System.currentTimeMillis()).frame());
        List<Map<Integer, String>> relations = state.friends.relations(c.account);
        if (!relations.isEmpty()) {
            ImServer.Packet p = ImServer.head(3, 8, (short) 0, OK, null).varint(relations.size());
            relations.forEach(p::props);
            c.sendQuietly(p.i64(System.currentTimeMillis()).frame());
        }
        List<Map<Integer, String>> records = state.friends.records(c.account);
        if (!records.isEmpty()) {
            c.sendQuietly(records(records));
        }
        for (FriendStore.Notice n : state.friends.takeNotices(c.account)) {
            c.sendQuietly(notice(n));
        }
    }

    /** Friend records (12/5): count, the records, the version. */
    static byte[] records(List<Map<Integer, String>> records) {
        ImServer.Packet p = ImServer.head(12, 5, (short) 0, OK, null).varint(records.size());
        records.forEach(p::props);
        return p.i64(System.currentTimeMillis()).frame();
    }

    /** A friend notice to the peer's clients, or kept for its next login when none is online. */
    static void tell(StubState state, String peer, FriendStore.Notice notice) {
        List<ImServer.Connection> clients = state.clients(peer);
        if (clients.isEmpty()) {
            state.friends.keepNotice(peer, notice);
        }
        byte[] frame = notice(notice);
        clients.forEach(c -> c.sendQuietly(frame));
    }

    private static byte[] notice(FriendStore.Notice n) {
        return ImServer.head(12, 101, (short) 0, OK, null).string(n.from).u8(n.event).string(n.msg).frame();
    }

    /** A friend removed (12/102) or a relation changed (3/103 black list, 3/105 mute): the account and the flag. */
    static byte[] removed(String account) {
        return ImServer.head(12, 102, (short) 0, OK, null).string(account).frame();
    }

    static byte[] relation(int cid, String account, boolean on) {
        return ImServer.head(3, cid, (short) 0, OK, null).string(account).u8(on ? 1 : 0).frame();
    }

    static void toAll(StubState state, String account, byte[] frame) {
        state.clients(account).forEach(c -> c.sendQuietly(frame));
    }
}
