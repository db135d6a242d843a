/*
 * Drives one connection through connect, read and close. connect registers the channel on the
 * executor's selector together with this session, and the executor's loop later hands each ready
 * key to process. When the connection completes, the interest set switches to reads and
 * onConnected runs; each read is decoded into messages, which go to onMessage one by one. Any
 * exception thrown in connect or process goes to handleError, which closes the session. close then
 * closes the channel, tells the decoder and finally calls onClosed.
 */
package com.ixtero.android.net.socket.core;

import android.util.SparseArray;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.socket.channel.NioSocketChannel;
import com.ixtero.android.net.socket.codec.ByteBufferDecoder;
import com.ixtero.android.net.socket.codec.TypedEncoder;
import com.ixtero.android.net.socket.executor.TaskExecutor;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.ArrayList;
import java.util.List;

/**
 * One TCP connection: its channel, the codec on it and the handler told about it. Every method
 * must run on the executor's thread.
 */
public final class SocketSession {
    public interface Handler {
        void onConnected(SocketSession session);

        void onMessage(SocketSession session, Object message);

        void onClosed(SocketSession session);
    }

    private final TaskExecutor executor;
    private final NioSocketChannel channel;
    private final ByteBufferDecoder decoder;
    private final TypedEncoder<?> encoder;
    private final Handler handler;
    /**
     * Reused and cleared for every read, so one read takes at most 65536 bytes. Any partial frame
     * the decoder does not consume must be kept by the decoder, because the next read overwrites
     * the buffer.
     */
    private final ByteBuffer readBuffer = ByteBuffer.allocate(64 * 1024);
    /**
     * Set only by connect, and onConnectFinished dereferences it, so connect must run before any
     * connection can complete.
     */
    private SelectionKey key;
    private boolean active;

    public SocketSession(TaskExecutor executor, ByteBufferDecoder decoder, TypedEncoder<?> encoder, Handler handler) {
        this.executor = executor;
        this.decoder = decoder;
        this.encoder = encoder;
        this.handler = handler;
        this.channel = new NioSocketChannel(this);
    }

    public final NioSocketChannel getChannel() {
        return this.channel;
    }

    public final TaskExecutor getExecutor() {
        return this.executor;
    }

    // Any error on the connection closes it.
    public final SocketSession getErrorHandler() {
        return this;
    }

    /**
     * True from connect until close, whether or not the connection is established yet.
     */
    public final boolean isActive() {
        return this.active;
    }

    public final void connect(SocketAddress address, SparseArray<Object> options) {
        // Set before anything can throw, so that handleError's call to close passes the active
        // check and really closes.
        this.active = true;
        try {
            this.channel.applySocketOptions(options);
            this.key = this.channel.register(this.executor.getSelector(), this);
            // A true result means the connection was made at once; otherwise it completes later in
            // process, in the connectable branch.
            if (this.channel.connect(address)) {
                onConnectFinished();
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    public final void write(Object message, WriteCallback callback) {
        // A message the encoder does not accept throws from encode before the channel sees
        // anything, and the callback is not called.
        this.channel.write(this.encoder.encode(message), callback);
    }

    public final void handleError(Throwable t) {
        LogWrapper.err("socket", "session error: " + t);
        close();
    }

    public final void close() {
        // A repeated close returns here, so onClosed fires at most once for each connect.
        if (!this.active) {
            return;
        }
        // Cleared first, so a close re-entered from the decoder or the handler returns at once.
        this.active = false;
        try {
            // The channel is missing or closed already when opening it failed.
            if (this.channel.isOpen()) {
                this.channel.close();
            }
        } catch (IOException e) {
            LogWrapper.err("socket", "close channel error: " + e);
        }
        this.decoder.onClose();
        this.handler.onClosed(this);
    }

    /**
     * Called by the executor for a ready key of this session.
     */
    public final void process(SelectionKey selectionKey) {
        try {
            // Closing the channel cancels its key, so a key still in the selected set after close
            // is skipped here.
            if (!selectionKey.isValid()) {
                return;
            }
            // Only one branch runs per call. Connect takes precedence over write, and write over
            // read, so a key that is both writable and readable is read on a later select.
            if (selectionKey.isConnectable()) {
                this.channel.finishConnect();
                onConnectFinished();
            } else if (selectionKey.isWritable()) {
                // A stalled write replaced the interest set with OP_WRITE; reading resumes now.
                selectionKey.interestOps(SelectionKey.OP_READ);
                this.channel.flushPendingWrites();
            } else if (selectionKey.isReadable()) {
                read();
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    private void onConnectFinished() {
        // Replaces the interest set, which drops OP_CONNECT.
        this.key.interestOps(SelectionKey.OP_READ);
        this.handler.onConnected(this);
    }

    private void read() throws IOException {
        ((Buffer) this.readBuffer).clear();
        int count = this.channel.read(this.readBuffer);
        if (count < 0) {
            // The peer closed the connection.
            close();
            return;
        }
        if (count == 0) {
            return;
        }
        ((Buffer) this.readBuffer).flip();
        // Messages are collected first and delivered only after decode returns, so handler code
        // never runs inside the decoder.
        List<Object> messages = new ArrayList<>();
        this.decoder.decode(this.readBuffer, messages);
        for (Object message : messages) {
            this.handler.onMessage(this, message);
        }
    }
}
