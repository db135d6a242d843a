package com.ixtero.android.core;

import android.content.Context;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.binder.EventDispatcher;
import com.ixtero.android.biz.handler.ResponseFactory;
import com.ixtero.android.biz.handler.ResponseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;
import com.ixtero.android.core.socket.SocketClient;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.binder.parcel.PacketParcelable;
import com.ixtero.android.protocol.packet.RecvPacket;

/**
 * Core (service) process end of the IM connection. It owns the socket and the login manager,
 * writes requests to the server, runs this process's handlers on every packet from the server and
 * then passes the packet on to the UI process.
 */
public final class PacketSender implements SocketClient.Listener {
    private static final PacketSender instance = new PacketSender();

    private SocketClient socketClient;
    private LoginManager loginManager;
    private volatile boolean delayRelogin;

    private PacketSender() {
    }

    public static PacketSender getInstance() {
        return instance;
    }

    public final void start(Context context) {
        this.socketClient = SocketClient.getInstance();
        this.socketClient.setListener(this);
        this.loginManager = new LoginManager();
        this.loginManager.init(context, this.socketClient);
    }

    public final LoginManager getLoginManager() {
        return this.loginManager;
    }

    /**
     * Writes a BaseRequest or PacketParcelable to the server; dropped when not connected.
     */
    public final void send(Object request) {
        this.socketClient.send(request);
    }

    /**
     * Local socket address of the connection, e.g. "/10.0.0.2:50312".
     */
    public final String getDeviceId() {
        return this.socketClient.getLocalAddress();
    }

    /**
     * Handles one packet from the server, or a reply made up locally (such as the login timeout
     * 408): first this process's handlers, then the UI process gets the packet.
     */
    public final void handleResponse(Response.HeadBuilder builder) {
        if (builder == null) {
            return;
        }
        // Taken before the handlers read the body, so the UI gets it from its start.
        PacketParcelable parcel = new PacketParcelable(builder);
        dispatch(builder.head, builder.packet);
        EventDispatcher.sendPacket(parcel);
    }

    private void dispatch(PacketHead head, RecvPacket packet) {
        try {
            ResponseFactory factory = ResponseFactory.getResFactory(true);
            Response response = factory.newResponse(head);
            if (response == null) {
                return;
            }
            response.setHead(head);
            // A failed reply has no body unless its class admits the code.
            RecvPacket embedded = packet == null || !response.isOk() ? null : response.unmarshel(new RecvPacket(packet.copy()));
            ResponseHandler handler = factory.getResHandler(head);
            if (handler != null) {
                handler.onResponse(response);
            }
            // A packet carried inside this one (head + body) goes through the same handlers.
            if (embedded != null) {
                PacketHead embeddedHead = new PacketHead();
                embeddedHead.decodeFrom(embedded);
                dispatch(embeddedHead, embedded);
            }
        } catch (Throwable t) {
            LogWrapper.err("core", "handle packet error, head=" + head, t);
        }
    }

    public final void onLoginResult(int resCode) {
        this.loginManager.onLoginResult(resCode);
    }

    /**
     * The server dropped this login (sid 2 / cid 5): kick code and the kicking client's type.
     */
    public final void handleResult(int kickCode, int clientType) {
        this.loginManager.onKicked(kickCode, clientType);
    }

    public final void reset() {
        this.delayRelogin = false;
    }

    public final boolean isDelayRelogin() {
        return this.delayRelogin;
    }

    public final void setDelayRelogin(boolean delayRelogin) {
        this.delayRelogin = delayRelogin;
    }

    public final void startDelayRelogin() {
        if (SDKGlobal.getLoginInfo() != null && SDKGlobal.getLoginInfo().valid()) {
            this.loginManager.login(SDKGlobal.getLoginInfo(), true);
        }
    }

    /**
     * Woken by the keep-alive alarm: a dropped connection is brought back if login info is kept.
     */
    public final void onKeepAlive() {
        LogWrapper.infoCore("on keep alive");
        this.loginManager.reconnect();
    }

    @Override
    public final void onConnectionChanged(int state) {
        this.loginManager.onConnectionChanged(state);
    }

    @Override
    public final void onPacket(Response.HeadBuilder packet) {
        LogWrapper.infoIMPack("recv packet: " + packet.head);
        handleResponse(packet);
    }
}
