// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The IM server the SDK's SocketClient connects to, speaking the frames of the SDK's PacketCodec
// and PacketHead: plain TCP, little-endian, varint length + head (sid u8, cid u8, ser i16,
// resCode i16, field string) + body. Handles login (2/2), logout (2/6) and presence (2/11); pushes
// the online-clients change (2/7) and the login sync (5/1).
package stubserver;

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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ImServer {
    // Login reply codes, as the SDK's StatusCode reads them: 200 LOGINED, 302 and 404 PWD_ERROR.
    private static final short OK = 200;
    private static final short BAD_TOKEN = 302;
    private static final short NO_ACCOUNT = 404;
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
        private String clientType;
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
            if (sid == 2 && cid == 2) {
                login(ser, field, readProps(in));
            } else if (sid == 2 && cid == 6) {
                // no reply: 2/6 from the server is a status message the SDK takes as FORBIDDEN
                logout();
            } else if (sid == 2 && cid == 11) {
                presence = readProps(in);
            } else {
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

                // login sync done: the server time
                send(head(5, 1, (short) 0, OK, null).i64(System.currentTimeMillis()).frame());
            }
        }

        private void logout() {
            synchronized (state) {
                List<Connection> rest = state.logout(this);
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

        private void send(byte[] frame) throws IOException {
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        }

        private void sendQuietly(byte[] frame) {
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

    // pushed to the account's other clients: kind, then the one client added or removed
    private static byte[] clientsMessage(int kind, Connection c) {
        return head(2, 7, (short) 0, OK, null).u8(kind).varint(1).props(c.clientProps()).frame();
    }

    private static Packet head(int sid, int cid, short ser, short resCode, String field) {
        return new Packet().u8(sid).u8(cid).i16(ser).i16(resCode).string(field);
    }

    /** Writer of the SDK's wire types. */
    private static final class Packet extends ByteArrayOutputStream {
        Packet u8(int v) {
            write(v);
            return this;
        }

        Packet i16(short v) {
            write(v & 0xFF);
            write((v >> 8) & 0xFF);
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

    private static int readVarint(ByteBuffer in) {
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

    private static String readString(ByteBuffer in) {
        byte[] b = new byte[readVarint(in)];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static Map<Integer, String> readProps(ByteBuffer in) {
        Map<Integer, String> p = new TreeMap<>();
        int n = readVarint(in);
        for (int i = 0; i < n; i++) {
            int key = readVarint(in);
            p.put(key, readString(in));
        }
        return p;
    }
}
