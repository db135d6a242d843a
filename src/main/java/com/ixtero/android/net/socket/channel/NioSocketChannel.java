/*
 * Wraps a non-blocking SocketChannel for one session. applySocketOptions must run first, since it
 * opens the channel that register, connect and read use. register then attaches the channel to a
 * selector with no interest ops, and connect starts the connection; if it cannot finish at once,
 * OP_CONNECT is requested and finishConnect completes it later. Writes go into a FIFO queue and
 * are flushed in order, and the flush stops at the first buffer it cannot finish. That buffer
 * waits for OP_WRITE or a flush rescheduled on the session's executor. close fails every write
 * still queued.
 */
package com.ixtero.android.net.socket.channel;

import android.os.Build;
import android.util.SparseArray;

import com.ixtero.android.net.socket.core.SocketSession;
import com.ixtero.android.net.socket.core.WriteCallback;
import com.ixtero.android.net.socket.error.SocketErrors;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NioSocketChannel {
    private SocketChannel channel;
    /**
     * Kept in FIFO order; a buffer is removed only once it has been fully written and its callback
     * told.
     */
    private final List<PendingWrite> pendingWrites = new LinkedList<>();
    private SelectionKey selectionKey;
    private SocketSession session;
    /**
     * Set while a flush runs, so a nested flushPendingWrites call returns at once and the outer
     * loop stays the only writer.
     */
    private boolean writing = false;

    private static class PendingWrite {
        ByteBuffer buffer;
        WriteCallback callback;

        PendingWrite(ByteBuffer byteBuffer, WriteCallback writeCallback) {
            this.buffer = byteBuffer;
            this.callback = writeCallback;
        }
    }

    public NioSocketChannel(SocketSession session) {
        this.session = session;
    }

    public String getLocalAddress() {
        try {
            // From API level N, SocketChannel.getLocalAddress is used; older levels read the
            // address from the underlying Socket. Any failure, including a channel not yet opened,
            // returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return this.channel.getLocalAddress().toString();
            }
            return this.channel.socket().getLocalAddress().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final boolean isConnected() {
        return this.channel != null && this.channel.isOpen() && this.channel.isConnected();
    }

    public final boolean isWriting() {
        return this.writing;
    }

    public final boolean isOpen() {
        return this.channel != null && this.channel.isOpen();
    }

    public final void finishConnect() throws Exception {
        // A false result means the connection is still pending; it is reported as an Error, which
        // a catch of Exception does not catch.
        if (!this.channel.finishConnect()) {
            throw new Error();
        }
    }

    public final void flushPendingWrites() {
        if (!this.writing) {
            this.writing = true;
            Iterator<PendingWrite> it = this.pendingWrites.iterator();
            // The loop stops at the first buffer not fully written, so later buffers never
            // overtake it and byte order is kept.
            while (it.hasNext()) {
                PendingWrite pendingWrite = it.next();
                if (writeBuffer(pendingWrite.buffer, pendingWrite.callback)) {
                    it.remove();
                } else {
                    break;
                }
            }
            this.writing = false;
        }
    }

    // Tries a bounded number of writes; waits for OP_WRITE when the socket buffer is full,
    // otherwise reschedules the flush on the session's executor.
    private boolean writeBuffer(ByteBuffer byteBuffer, WriteCallback writeCallback) {
        // A buffer with nothing left counts as written at once and its callback succeeds without
        // touching the channel.
        int remaining = byteBuffer.remaining();
        boolean attemptsExhausted = false;
        if (remaining == 0) {
            writeCallback.onSuccess();
            return true;
        }
        int interestOps = 0;
        // Counting from 9 until 16 allows at most seven write calls per buffer; for example, a
        // buffer that still has bytes after seven partial writes leaves the loop with
        // attemptsExhausted set.
        int attempt = 9;
        try {
            while (true) {
                if (attempt >= 16) {
                    attemptsExhausted = true;
                    break;
                }
                // A zero-byte write means the socket's send buffer is full, so retrying now is
                // pointless.
                if (this.channel.write(byteBuffer) == 0) {
                    break;
                } else if (byteBuffer.remaining() <= 0) {
                    writeCallback.onSuccess();
                    return true;
                } else {
                    attempt++;
                }
            }
            // OP_WRITE is chosen only when the loop ended on a zero-byte write; after seven
            // partial writes the flush is re-queued instead.
            if (!attemptsExhausted) {
                interestOps = SelectionKey.OP_WRITE;
            }
            if (interestOps != 0) {
                // This replaces the key's whole interest set rather than adding to it.
                this.selectionKey.interestOps(SelectionKey.OP_WRITE);
            } else {
                this.session.getExecutor().execute(new Runnable() {
                    public final void run() {
                        NioSocketChannel.this.flushPendingWrites();
                    }
                });
            }
        } catch (Throwable throwable) {
            // Errors go to the session's handler and the buffer stays queued, because false is
            // still returned.
            this.session.getErrorHandler().handleError(throwable);
        }
        // Returning false leaves this buffer at the head of the queue; its position has already
        // advanced, so the next flush continues where this one stopped.
        return false;
    }

    private boolean connectChannel(SocketAddress socketAddress) throws IOException {
        boolean connected = this.channel.connect(socketAddress);
        if (!connected) {
            // Like OP_WRITE in writeBuffer, this sets the whole interest set to OP_CONNECT.
            this.selectionKey.interestOps(SelectionKey.OP_CONNECT);
        }
        return connected;
    }

    public final <T> void applySocketOptions(SparseArray<Object> options) throws IOException {
        // Each call opens a new channel and replaces the old reference. The options are applied to
        // that fresh channel before it is registered or connected.
        this.channel = SelectorProvider.provider().openSocketChannel();
        this.channel.configureBlocking(false);
        for (int i = 0; i < options.size(); i++) {
            int key = options.keyAt(i);
            Object value = options.valueAt(i);
            Socket socket = this.channel.socket();
            // Keys are matched against java.net.SocketOptions constants. Values must be Integer
            // for the size, linger and traffic-class options and Boolean for the others, or the
            // cast throws ClassCastException. Unknown keys are ignored.
            if (key == SocketOptions.SO_RCVBUF) {
                socket.setReceiveBufferSize(((Integer) value).intValue());
            } else if (key == SocketOptions.SO_SNDBUF) {
                socket.setSendBufferSize(((Integer) value).intValue());
            } else {
                boolean lingerOn = false;
                if (key == SocketOptions.TCP_NODELAY) {
                    socket.setTcpNoDelay(((Boolean) value).booleanValue());
                } else if (key == SocketOptions.SO_KEEPALIVE) {
                    socket.setKeepAlive(((Boolean) value).booleanValue());
                } else if (key == SocketOptions.SO_REUSEADDR) {
                    socket.setReuseAddress(((Boolean) value).booleanValue());
                } else if (key == SocketOptions.SO_LINGER) {
                    int lingerSeconds = ((Integer) value).intValue();
                    // Linger is turned on only for a positive number of seconds; zero or a
                    // negative value turns it off.
                    if (lingerSeconds > 0) {
                        lingerOn = true;
                    }
                    socket.setSoLinger(lingerOn, lingerSeconds);
                } else if (key == SocketOptions.IP_TOS) {
                    socket.setTrafficClass(((Integer) value).intValue());
                }
            }
        }
    }

    public final SelectionKey register(Selector selector, SocketSession socketSession) throws ClosedChannelException {
        // Registered with no interest ops, and with the session attached to the key so the
        // selector loop can find it. The key is kept for later interestOps changes.
        this.selectionKey = this.channel.register(selector, 0, socketSession);
        return this.selectionKey;
    }

    public final boolean connect(SocketAddress socketAddress) throws IOException {
        return connectChannel(socketAddress);
    }

    public final int read(ByteBuffer byteBuffer) throws IOException {
        // Returns the byte count read, or -1 once the peer has closed its side.
        return this.channel.read(byteBuffer);
    }

    public final void write(ByteBuffer byteBuffer, WriteCallback writeCallback) {
        // The buffer is queued before flushing, so if a flush is already running it is only queued
        // here and left for the running flush.
        this.pendingWrites.add(new PendingWrite(byteBuffer, writeCallback));
        flushPendingWrites();
    }

    public final void close() throws IOException {
        this.channel.close();
        // Each queued callback is failed with the exception errorOf picks from the session's
        // state, and the queue is then emptied.
        for (PendingWrite pendingWrite : this.pendingWrites) {
            pendingWrite.callback.onFailure(SocketErrors.errorOf(this.session));
        }
        this.pendingWrites.clear();
    }
}
