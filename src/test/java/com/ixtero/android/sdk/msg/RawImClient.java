package com.ixtero.android.sdk.msg;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketCodec;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * A second IM client over raw TCP, as another device of another account: takes a token from the
 * auth server, logs in and keeps every packet the server sends, all framed with the SDK's own
 * PacketCodec and packet classes.
 */
public final class RawImClient implements Closeable {
    public final String token;
    private final String account;
    private final Socket socket;
    private final List<Response.HeadBuilder> packets = new CopyOnWriteArrayList<>();
    private short ser;

    public RawImClient(StubServer server, String account, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getAuthUrl() + "token").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("grant_type=password&username=" + account + "&password=" + password + "&clienttype=2")
                .getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            token = new JSONObject(body.next()).getString("access_token");
        }
        this.account = account;
        socket = new Socket("127.0.0.1", server.getTcpPort());
        Thread reader = new Thread(this::read, "raw-im-" + account);
        reader.setDaemon(true);
        reader.start();
        SparsePropertyData login = new SparsePropertyData();
        login.setString(19, account);
        login.setString(1000, token);
        login.setInt(3, 2);
        login.setString(13, "raw-" + account);
        send(2, 2, new SendPacket().put(login));
        // the server's last word of a login: the login sync (5/1)
        await(5, 1);
    }

    public void send(int sid, int cid, SendPacket body) throws IOException {
        send(sid, cid, null, body);
    }

    /** A packet whose head carries the field (a chat room packet: the room id). */
    public void send(int sid, int cid, String field, SendPacket body) throws IOException {
        PacketHead head = new PacketHead((byte) sid, (byte) cid);
        head.setField(field);
        head.setSer(++ser);
        ByteBuffer frame = new PacketCodec().encode(new BaseRequest.HeadBuffer(head, body.copyBuffer())).copyBuffer();
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }

    /** Sends a text to the account as the SDK would (sid 7 / cid 1), waits for the server's answer; returns its uuid. */
    public String sendText(String to, String text) throws Exception {
        SparsePropertyData props = new SparsePropertyData();
        String uuid = UUID.randomUUID().toString();
        props.setInt(0, SessionTypeEnum.P2P.getValue());
        props.setString(1, to);
        props.setString(2, account);
        props.setLong(7, System.currentTimeMillis());
        props.setInt(8, 0);
        props.setString(9, text);
        props.setString(11, uuid);
        send(7, 1, new SendPacket().put(props));
        props(7, 1);
        return uuid;
    }

    /** The body of the first packet of this kind the server sent, as properties; waits up to 15 s. */
    public SparsePropertyData props(int sid, int cid) throws InterruptedException {
        return PacketUtils.readProperties(await(sid, cid));
    }

    public RecvPacket await(int sid, int cid) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Response.HeadBuilder p : packets) {
                if (p.head.getSid() == sid && p.head.getCid() == cid) {
                    packets.remove(p);
                    return p.packet;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no packet " + sid + "/" + cid + " came");
    }

    private void read() {
        PacketCodec codec = new PacketCodec();
        ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
        byte[] chunk = new byte[4096];
        try (InputStream in = socket.getInputStream()) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.put(chunk, 0, n).flip();
                for (Response.HeadBuilder p; (p = codec.decode(buffer)) != null; ) {
                    packets.add(p);
                }
                buffer.compact();
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
