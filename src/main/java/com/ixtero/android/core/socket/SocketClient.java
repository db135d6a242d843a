package com.ixtero.android.core.socket;

import android.util.SparseArray;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.cluster.ServerAddress;
import com.ixtero.android.core.protocol.PacketCodec;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.socket.core.SocketSession;
import com.ixtero.android.net.socket.core.WriteCallback;
import com.ixtero.android.net.socket.error.SocketErrors;
import com.ixtero.android.net.socket.executor.TaskExecutor;
import com.ixtero.android.protocol.codec.PacketDecoder;
import com.ixtero.android.protocol.codec.PacketEncoder;

import java.net.InetSocketAddress;
import java.net.SocketOptions;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one TCP connection to the IM server. Calls return at once; the socket work runs on the
 * socket event loop, in call order.
 */
public final class SocketClient implements SocketSession.Handler {
    public interface Listener {
        /**
         * 0 when the connection is gone or could not be made, 2 when it is established.
         */
        void onConnectionChanged(int state);

        void onPacket(Response.HeadBuilder packet);
    }

    private static final SocketClient instance = new SocketClient();

    private final TaskExecutor executor = new TaskExecutor("socket");
    private final PacketCodec codec = new PacketCodec();
    private final PacketDecoder decoder = new PacketDecoder(codec);
    private final PacketEncoder encoder = new PacketEncoder(codec);
    private Listener listener;
    private volatile ServerAddress serverAddress;
    private volatile SocketSession session;
    /**
     * Raised by every connect() on the caller's thread. A session closing after a newer connect()
     * was asked for is not reported, so the new attempt's status is not overwritten.
     */
    private final AtomicInteger generation = new AtomicInteger();
    private int sessionGeneration;

    public static SocketClient getInstance() {
        return instance;
    }

    private SocketClient() {
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void connect(final ServerAddress address) {
        this.serverAddress = address;
        final int gen = this.generation.incrementAndGet();
        SocketErrors.execute(this.executor, new Runnable() {
            @Override
            public void run() {
                closeSession();
                if (gen != generation.get()) {
                    return;
                }
                session = new SocketSession(executor, decoder, encoder, SocketClient.this);
                sessionGeneration = gen;
                SparseArray<Object> options = new SparseArray<>();
                options.put(SocketOptions.TCP_NODELAY, Boolean.TRUE);
                options.put(SocketOptions.SO_KEEPALIVE, Boolean.TRUE);
                session.connect(new InetSocketAddress(address.host, address.port), options);
            }
        });
    }

    public final void disconnect() {
        SocketErrors.execute(this.executor, new Runnable() {
            @Override
            public void run() {
                closeSession();
            }
        });
    }

    /**
     * Writes a request (BaseRequest or PacketParcelable). It is dropped with a log line when no
     * connection is established.
     */
    public final void send(final Object request) {
        SocketErrors.execute(this.executor, new Runnable() {
            @Override
            public void run() {
                if (session == null || !session.getChannel().isConnected()) {
                    LogWrapper.infoCore("send packet failed, not connected: " + request);
                    return;
                }
                session.write(request, new WriteCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        LogWrapper.infoCore("send packet failed: " + cause);
                    }
                });
            }
        });
    }

    /**
     * A stream that cannot be decoded cannot be resynchronised, so the connection is dropped.
     */
    public final void onDecodeError() {
        disconnect();
    }

    public final String getServerAddress() {
        ServerAddress address = this.serverAddress;
        return address == null ? null : address.toString();
    }

    /**
     * Local end of the connection, e.g. "/10.0.0.2:50312"; null without a connection.
     */
    public final String getLocalAddress() {
        SocketSession current = this.session;
        return current == null ? null : current.getChannel().getLocalAddress();
    }

    private void closeSession() {
        if (this.session != null) {
            this.session.close();
        }
    }

    @Override
    public final void onConnected(SocketSession s) {
        if (s == this.session) {
            LogWrapper.infoCore("socket connected to " + this.serverAddress);
            this.listener.onConnectionChanged(2);
        }
    }

    @Override
    public final void onMessage(SocketSession s, Object message) {
        if (s == this.session) {
            this.listener.onPacket((Response.HeadBuilder) message);
        }
    }

    @Override
    public final void onClosed(SocketSession s) {
        if (s == this.session) {
            this.session = null;
            if (this.sessionGeneration == this.generation.get()) {
                LogWrapper.infoCore("socket closed");
                this.listener.onConnectionChanged(0);
            }
        }
    }
}
