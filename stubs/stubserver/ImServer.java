// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server the SDK's SocketClient connects to, speaking the frames of the SDK's PacketCodec
// and PacketHead: plain TCP, little-endian, varint length + head (sid u8, cid u8, ser i16,
// resCode i16, field string) + body. Handles login (2/2), logout (2/6), the kick of another client
// (2/8; 2/5 to it) and presence (2/11); pushes the online-clients change (2/7) and the login sync
// (5/1). Messages (MessageStore): send 7/1 (pushed as 7/2), offline ack 7/2, revoke 7/13 (and its
// ack 4/5), read receipt 7/11 (pushed as 7/12), deletion 7/10; at login the missed messages 4/4 and
// revokes 7/15, and the last receipts 4/12.
package stubserver;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class ImServer {
    // Login reply codes, as the SDK's StatusCode reads them: 200 LOGINED, 302 and 404 PWD_ERROR.
    private static final short OK = 200;
    private static final short BAD_TOKEN = 302;
    private static final short NO_ACCOUNT = 404;
    private static final short BAD_REQUEST = 400;
    private static final short NOT_FOUND = 404;
    private static final short FORBIDDEN = 403;
    // Kinds of the online-clients message (MultiClientHandler): 2 added, 3 removed.
    private static final int CLIENTS_ADDED = 2;
    private static final int CLIENTS_REMOVED = 3;

    private final StubState state;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread acceptThread;

    ImServer(StubState state) {
        this.state = state;
    }

    void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "stub-im-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
        // the listening socket is released only once the blocked accept has returned
        try {
            acceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Connection c = new Connection(s);
                connections.add(c);
                Thread t = new Thread(c, "stub-im-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client socket; after a good login it is one of its account's online clients. */
    final class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        private final String ip;
        String account;
        private String did;
        String clientType;
        private String os;
        private long loginTime;
        // last presence the client announced (2/11); recorded only
        private Map<Integer, String> presence;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.ip = socket.getInetAddress().getHostAddress();
        }

        @Override
        public void run() {
            try (InputStream in = new BufferedInputStream(socket.getInputStream())) {
                while (true) {
                    int length = readFrameLength(in);
                    if (length < 0) {
                        break;
                    }
                    byte[] data = in.readNBytes(length);
                    if (data.length < length) {
                        break;
                    }
                    handle(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
            } catch (IOException | RuntimeException e) {
                // closed socket or a frame that does not decode: the connection ends
            } finally {
                // a closed socket counts as logout
                logout();
                connections.remove(this);
                close();
            }
        }

        private void handle(ByteBuffer in) throws IOException {
            byte sid = in.get();
            byte cid = in.get();
            short ser = in.getShort();
            in.getShort();
            String field = readString(in);
            if (state.rooms.handle(this, sid, cid, ser, field, in)) { return; }
            if (sid == 2 && cid == 2) {
                login(ser, field, readProps(in));
            } else if (sid == 2 && cid == 6) {
                // no reply: 2/6 from the server is a status message the SDK takes as FORBIDDEN
                logout();
            } else if (sid == 2 && cid == 8 && account != null) {
                kick(ser, ImServices.strings(in));
            } else if (sid == 2 && cid == 11) {
                presence = readProps(in);
                state.services.announced(this, presence);
            } else if (account != null && ContactIm.handle(state, this, sid, cid, ser, in)) {
                // a friend or profile packet (ContactIm)
            } else if (account != null && state.services.handle(this, sid, cid, ser, field, in)) {
                // presence, external-message subscriptions, push no-disturb (ImServices)
            } else if (account != null && state.teams.handle(this, sid, cid, ser, in)) {
                // a team packet (TeamStore)
            } else if (account != null && state.serviceOnline.handle(this, sid, cid, ser, in)) {
                // work status, invite and transfer replies (ServiceOnlineHttp)
            } else if (account != null && state.files.handle(this, sid, cid, ser, in)) {
                // an upload address (FileHttp)
            } else if (account != null && state.avchat.handle(this, sid, cid, ser, in)) {
                // AV-chat calls, rooms and missed-call records (AVChatIm)
            } else if (account == null || !message(sid, cid, ser, in)) {
                System.out.println("stub im: unhandled packet sid=" + sid + " cid=" + cid + " from " + account);
            }
        }

        private void login(short ser, String field, Map<Integer, String> props) throws IOException {
            synchronized (state) {
                // a second login on the same socket replaces the first
                logout();
                String name = props.get(19);
                StubState.Account a = state.account(name);
                if (a == null || !name.equals(state.tokenAccount(props.get(1000)))) {
                    send(head(2, 2, ser, a == null ? NO_ACCOUNT : BAD_TOKEN, field).frame());
                    return;
                }
                account = name;
                did = props.get(13);
                clientType = props.get(3);
                os = props.get(4);
                loginTime = System.currentTimeMillis();
                List<Connection> others = state.login(this);

                Map<Integer, String> info = new TreeMap<>();
                info.put(0, "0");
                info.put(2, String.valueOf(loginTime));
                info.put(3, String.valueOf(a.licenseType));
                info.put(4, a.nick);
                info.put(5, a.bizRole);
                info.put(6, a.domain);
                info.put(7, a.role);
                Packet reply = head(2, 2, ser, OK, field).props(info).varint(others.size());
                for (Connection o : others) {
                    reply.props(o.clientProps());
                }
                send(reply.frame());

                byte[] added = clientsMessage(CLIENTS_ADDED, this);
                for (Connection o : others) {
                    o.sendQuietly(added);
                }

                sendPending();
                ContactIm.login(state, this);
                state.teams.login(this);
                state.serviceOnline.login(this);
                state.avchat.login(this);
                // login sync done: the server time
                send(head(5, 1, (short) 0, OK, null).i64(System.currentTimeMillis()).frame());
            }
        }

        // 2/8 (AccountListPacket: device ids): each other client of the account with one of them gets
        // the kick notice 2/5 (3: kicked by another client, then this client's type) and is dropped;
        // answered with the device ids kicked (OnlineClientListHandler)
        private void kick(short ser, List<String> dids) throws IOException {
            synchronized (state) {
                List<String> kicked = new ArrayList<>();
                for (Connection c : state.clients(account)) {
                    if (c != this && dids.contains(c.did)) {
                        c.sendQuietly(head(2, 5, (short) 0, OK, null).i32(3).i32(Integer.parseInt(clientType)).frame());
                        c.close();
                        kicked.add(c.did);
                    }
                }
                Packet reply = head(2, 8, ser, OK, null).varint(kicked.size());
                kicked.forEach(reply::string);
                send(reply.frame());
            }
        }

        // The message packets of a logged-in client; false for any other packet.
        private boolean message(byte sid, byte cid, short ser, ByteBuffer in) throws IOException {
            if (sid == 7 && cid == 1) {
                sendMessage(ser, readProps(in));
            } else if (sid == 7 && cid == 2) {
                // offline ack (KindIdsPacket): server ids of the messages the client now has
                synchronized (state) {
                    state.messages.delivered(account, readIds(in));
                }
            } else if (sid == 8 && cid == 3) {
                // team offline ack (KindIdsPacket): of each team, the server id of the last message the client has
                synchronized (state) {
                    state.messages.teamDelivered(account, readIds(in));
                }
            } else if (sid == 4 && cid == 5 && in.get(in.position()) == 7 && in.get(in.position() + 1) == 15) {
                // ack of the revokes given at login
                synchronized (state) {
                    state.messages.revokesDelivered(account, readIds(in));
                }
            } else if (sid == 7 && cid == 13) {
                revoke(ser, readProps(in));
            } else if (sid == 7 && cid == 11) {
                receipt(ser, readProps(in));
            } else if (sid == 7 && cid == 10) {
                deleted(ser, readProps(in));
            } else if (sid == 7 && cid == 7) {
                System.out.println("stub im: custom notification from " + account + " not relayed: no client reads it");
            } else {
                return false;
            }
            return true;
        }

        // What the account missed while no client of it was online: messages (4/4, acked with
        // 7/2, team ones with 8/3) and revokes (7/15, acked with 4/5); and the last read receipt of each reader (4/12).
        private void sendPending() throws IOException {
            MessageStore store = state.messages;
            List<Map<Integer, String>> messages = store.undelivered(account);
            if (!messages.isEmpty()) {
                Packet p = head(4, 4, (short) 0, OK, null).varint(messages.size());
                messages.forEach(p::props);
                send(p.frame());
            }
            List<MessageStore.Revoke> revokes = store.revokes(account);
            if (!revokes.isEmpty()) {
                Packet p = head(7, 15, (short) 0, OK, null).varint(revokes.size());
                revokes.forEach(r -> p.props(revokeItem(r.message, r.time)));
                send(p.i64(System.currentTimeMillis()).u8(1).frame());
            }
            Map<String, Long> receipts = store.receipts(account);
            if (!receipts.isEmpty()) {
                Packet p = head(4, 12, (short) 0, OK, null).varint(receipts.size());
                receipts.forEach((reader, time) -> p.props(props(2, reader, 7, String.valueOf(time))));
                send(p.i64(System.currentTimeMillis()).frame());
            }
        }

        // 7/1: stored, answered with its server id (12) and pushed as 7/2 to the peer's clients
        // (kept for the peer when none is online) and to the sender's other clients
        private void sendMessage(short ser, Map<Integer, String> props) throws IOException {
            if (props.get(MessageStore.UUID) == null || props.get(MessageStore.TO) == null) {
                send(head(7, 1, ser, BAD_REQUEST, null).frame());
                return;
            }
            synchronized (state) {
                if (state.teams.refuses(props, account)) {
                    send(head(7, 1, ser, FORBIDDEN, null).frame());
                    return;
                }
                Map<Integer, String> m = state.messages.add(props, account);
                state.rtc.message(m);
                send(head(7, 1, ser, OK, null).props(props(MessageStore.UUID, m.get(MessageStore.UUID),
                        MessageStore.SERVER_ID, m.get(MessageStore.SERVER_ID))).frame());
                deliver(m, this);
            }
        }

        // 7/13 (IMMessageRequest: 10 uuid): only the sender takes a message back; the peers and the
        // sender's other clients get 7/13 with the revoke item
        private void revoke(short ser, Map<Integer, String> props) throws IOException {
            synchronized (state) {
                Map<Integer, String> m = state.messages.get(props.get(10));
                if (m == null || !account.equals(m.get(MessageStore.FROM))) {
                    send(head(7, 13, ser, m == null ? NOT_FOUND : FORBIDDEN, null).frame());
                    return;
                }
                long now = System.currentTimeMillis();
                List<String> peers = state.messages.revoke(m, now, state);
                send(head(7, 13, ser, OK, null).props(props).frame());
                byte[] push = head(7, 13, (short) 0, OK, null).props(revokeItem(m, now)).frame();
                tellOthers(push);
                for (String peer : peers) {
                    state.clients(peer).forEach(c -> c.sendQuietly(push));
                }
            }
        }

        // 7/11 (MessageTeamRequest: 1 session, 2 type, 3 reader, 11 uuid, 12 time): answered; a team's
        // member has read it and the team's messages before it; the writer of a P2P message gets 7/12
        // (2 reader, 11 uuid, 7 time), and 4/12 at each login
        private void receipt(short ser, Map<Integer, String> props) throws IOException {
            synchronized (state) {
                props.put(3, account);
                send(head(7, 11, ser, OK, null).props(props).frame());
                Map<Integer, String> m = state.messages.get(props.get(11));
                long time = m != null ? MessageStore.time(m) : Long.parseLong(props.getOrDefault(12, "0"));
                if (!String.valueOf(MessageStore.P2P).equals(props.get(2))) {
                    state.teams.read(props.get(1), account, time);
                    return;
                }
                String writer = props.get(1);
                state.messages.receipt(writer, account, time);
                byte[] push = head(7, 12, (short) 0, OK, null).props(props(2, account, 11, props.get(11), 7,
                        String.valueOf(time))).frame();
                state.clients(writer).forEach(c -> c.sendQuietly(push));
            }
        }

        // 7/10 (SessionMessageRequest: 3 the uuids, comma-separated): the account deleted these
        // messages; its other clients delete them too
        private void deleted(short ser, Map<Integer, String> props) throws IOException {
            synchronized (state) {
                state.messages.delete(account, Arrays.asList(props.getOrDefault(3, "").split(",")));
                send(head(7, 10, ser, OK, null).props(props).frame());
                tellOthers(head(7, 10, (short) 0, OK, null).props(props).frame());
            }
        }

        private void tellOthers(byte[] frame) {
            for (Connection c : state.clients(account)) {
                if (c != this) {
                    c.sendQuietly(frame);
                }
            }
        }

        private void logout() {
            synchronized (state) {
                state.rooms.left(this);
                state.avchat.left(this);
                List<Connection> rest = state.logout(this);
                state.services.left(this, rest);
                if (rest != null) {
                    byte[] removed = clientsMessage(CLIENTS_REMOVED, this);
                    for (Connection o : rest) {
                        o.sendQuietly(removed);
                    }
                }
                account = null;
            }
        }

        private Map<Integer, String> clientProps() {
            Map<Integer, String> p = new TreeMap<>();
            p.put(3, clientType);
            p.put(4, os);
            p.put(13, did);
            p.put(103, ip);
            p.put(109, String.valueOf(loginTime));
            return p;
        }

        void send(byte[] frame) throws IOException {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }

        void sendQuietly(byte[] frame) {
            try {
                send(frame);
            } catch (IOException ignored) {
                // its own reader thread sees the broken socket and logs it out
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends a message on the account's behalf (the DING page), as if one of its clients had. */
    Map<Integer, String> sendAs(Map<Integer, String> props, String account) {
        synchronized (state) {
            Map<Integer, String> m = state.messages.add(props, account);
            deliver(m, null);
            return m;
        }
    }

    /** A broadcast (text, theme, detail address) from the account to each admin of the organization. */
    void toAdmins(String account, String domain, String text, String theme, String url) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("theme", theme);
        attachment.addProperty("url", url);
        for (OrgStore.Staff s : state.orgs.staff) {
            if (s.domain.equals(domain) && s.admin) {
                Map<Integer, String> props = new TreeMap<>();
                props.put(MessageStore.SESSION_TYPE, "0");
                props.put(MessageStore.TO, s.account);
                props.put(MessageStore.TIME, String.valueOf(System.currentTimeMillis()));
                props.put(8, "11");
                props.put(9, text);
                props.put(10, attachment.toString());
                props.put(MessageStore.UUID, UUID.randomUUID().toString());
                sendAs(props, account);
            }
        }
    }

    // pushed as 7/2 to the peer's clients (kept for the peer when none is online) and to the
    // sender's clients but the one it came from
    private void deliver(Map<Integer, String> m, Connection from) {
        byte[] push = head(7, 2, (short) 0, OK, null).props(m).frame();
        state.services.published(m);
        for (Connection c : state.clients(m.get(MessageStore.FROM))) {
            if (c != from) {
                c.sendQuietly(push);
            }
        }
        for (String peer : state.teams.peers(m)) {
            List<Connection> clients = state.clients(peer);
            if (clients.isEmpty()) {
                state.messages.keepUndelivered(peer, m.get(MessageStore.UUID));
            }
            clients.forEach(c -> c.sendQuietly(push));
        }
    }

    // a revoked message as RevokeMessageHandler reads it: 1 session kind (7 P2P, 8 team), 2 its
    // receiver (the peer or the team), 3 sender, 6 server id (acked back), 10 uuid, 14 revoke time
    private static Map<Integer, String> revokeItem(Map<Integer, String> m, long time) {
        return props(1, MessageStore.type(m) == MessageStore.P2P ? "7" : "8", 2, m.get(MessageStore.TO),
                3, m.get(MessageStore.FROM),
                6, m.get(MessageStore.SERVER_ID), 10, m.get(MessageStore.UUID), 14, String.valueOf(time));
    }

    static Map<Integer, String> props(Object... keyValues) {
        Map<Integer, String> p = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put((Integer) keyValues[i], (String) keyValues[i + 1]);
        }
        return p;
    }

    // pushed to the account's other clients: kind, then the one client added or removed
    private static byte[] clientsMessage(int kind, Connection c) {
        return head(2, 7, (short) 0, OK, null).u8(kind).varint(1).props(c.clientProps()).frame();
    }

    static Packet head(int sid, int cid, short ser, short resCode, String field) {
        return new Packet().u8(sid).u8(cid).i16(ser).i16(resCode).string(field);
    }

    /** Writer of the SDK's wire types. */
    static final class Packet extends ByteArrayOutputStream {
        Packet u8(int v) {
            write(v);
            return this;
        }

        Packet i16(short v) {
            write(v & 0xFF);
            write((v >> 8) & 0xFF);
            return this;
        }

        Packet i32(int v) {
            for (int i = 0; i < 4; i++) {
                write((v >> (8 * i)) & 0xFF);
            }
            return this;
        }

        Packet i64(long v) {
            for (int i = 0; i < 8; i++) {
                write((int) (v >> (8 * i)) & 0xFF);
            }
            return this;
        }

        Packet varint(int v) {
            do {
                int b = v & 0x7F;
                v >>>= 7;
                write(v > 0 ? b | 0x80 : b);
            } while (v > 0);
            return this;
        }

        Packet string(String s) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            varint(b.length);
            write(b, 0, b.length);
            return this;
        }

        Packet props(Map<Integer, String> p) {
            varint(p.size());
            for (Map.Entry<Integer, String> e : p.entrySet()) {
                varint(e.getKey());
                string(e.getValue());
            }
            return this;
        }

        byte[] frame() {
            return new Packet().varint(size()).bytes(toByteArray()).toByteArray();
        }

        private Packet bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }

    // The frame length prefix: at most 4 varint bytes; -1 at the end of the stream.
    private static int readFrameLength(InputStream in) throws IOException {
        int length = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) {
                if (i == 0) {
                    return -1;
                }
                throw new EOFException();
            }
            length |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return length;
            }
        }
        throw new IOException("invalid packet length prefix");
    }

    static int readVarint(ByteBuffer in) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = in.get();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    // KindIdsPacket: kind, sub-kind, count, the ids
    private static List<Long> readIds(ByteBuffer in) {
        in.get();
        in.get();
        List<Long> ids = new ArrayList<>();
        for (int n = readVarint(in); n > 0; n--) {
            ids.add(in.getLong());
        }
        return ids;
    }

    static String readString(ByteBuffer in) {
        byte[] b = new byte[readVarint(in)];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static Map<Integer, String> readProps(ByteBuffer in) {
        Map<Integer, String> p = new TreeMap<>();
        int n = readVarint(in);
        for (int i = 0; i < n; i++) {
            int key = readVarint(in);
            p.put(key, readString(in));
        }
        return p;
    }
}
