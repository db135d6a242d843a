package com.ixtero.android.binder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.core.LoginManager;
import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.core.OnlineClientCache;
import com.ixtero.android.core.PacketSender;
import com.ixtero.android.core.socket.SocketClient;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.binder.parcel.PacketParcelable;
import com.ixtero.android.binder.parcel.SetForegroundParc;
import com.ixtero.android.binder.parcel.SyncOnlineStatusData;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.service.ResponseReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Service-process end of the link to LocalAgent in the UI process. IxteRoService hands out the
 * binder of its Messenger; commands from LocalAgent arrive there, and pushes go back to the
 * Messenger LocalAgent registered (what 1). Pushes made while no UI is registered are kept, the UI
 * process is woken, and they are sent once it registers.
 */
public final class EventDispatcher {
    private static Messenger serviceMessenger;
    private static Messenger uiMessenger;
    private static final List<Message> pendingMessages = new ArrayList<>();

    private static class CommandHandler extends Handler {
        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // A bad command is logged so the handler thread keeps running.
            try {
                LoginManager loginManager = PacketSender.getInstance().getLoginManager();
                switch (message.what) {
                    case 1:
                        register(message.replyTo);
                        return;
                    case 2:
                        loginManager.setForeground((SetForegroundParc) MessageUtil.getParcelablePayload(message));
                        return;
                    case 10:
                        loginManager.login((LoginInfo) MessageUtil.getParcelablePayload(message), false);
                        return;
                    case 11:
                        loginManager.logout();
                        return;
                    case 13:
                        // Null until the last part of a split packet has arrived.
                        PacketParcelable packet = MessageUtil.getParcelablePayload(message);
                        if (packet != null) {
                            PacketSender.getInstance().send(packet);
                        }
                        return;
                    case 22:
                        notifyStatusChanged(UIBindInfo.getStatusCode());
                        return;
                    case 100:
                        // Heartbeat: delivery alone shows the UI the service is alive.
                        return;
                    default:
                        super.handleMessage(message);
                }
            } catch (Throwable t) {
                LogWrapper.err("EventDispatcher", "handle command error, what=" + message.what, t);
            }
        }
    }

    public static synchronized IBinder getBinder() {
        if (serviceMessenger == null) {
            HandlerThread thread = new HandlerThread("EventDispatcher");
            thread.start();
            serviceMessenger = new Messenger(new CommandHandler(thread.getLooper()));
        }
        return serviceMessenger.getBinder();
    }

    public static void onServiceBind(String name) {
        LogWrapper.infoCore(name + " bound by UI");
        UIBindInfo.setUIProcessBound(true);
    }

    /**
     * The server is not answering: the connection is dropped and the reconnector brings it back.
     */
    public static void forceReconnect(boolean force) {
        if (force || UIBindInfo.getStatusCode() != StatusCode.LOGINED) {
            LogWrapper.infoCore("force reconnect");
            SocketClient.getInstance().disconnect();
        }
    }

    public static void notifyStatusChanged(StatusCode statusCode) {
        push(15, new SyncOnlineStatusData(statusCode, UIBindInfo.getKickedClientType(), SDKGlobal.getLoginInfo()));
    }

    public static void notifyOnlineClientsChanged() {
        List<OnlineClientImpl> clients = OnlineClientCache.getClients();
        UIBindInfo.setOtherClients(clients);
        // The UI gets a copy: the cached list keeps changing.
        push(17, clients == null ? null : new ArrayList<>(clients));
    }

    /**
     * Passes a packet from the server on to the UI process, in parts when it is large.
     */
    public static void sendPacket(PacketParcelable packet) {
        for (PacketParcelable part : packet.split()) {
            push(14, part);
        }
    }

    private static synchronized void register(Messenger messenger) {
        uiMessenger = messenger;
        List<Message> pending = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (Message message : pending) {
            send(message);
        }
    }

    private static void push(int what, Object payload) {
        send(MessageUtil.createMessage(what, payload));
    }

    private static synchronized void send(Message message) {
        if (uiMessenger != null) {
            try {
                uiMessenger.send(message);
                return;
            } catch (RemoteException e) {
                LogWrapper.infoCore("UI process gone: " + e);
                uiMessenger = null;
                UIBindInfo.setUIProcessBound(false);
            }
        }
        if (pendingMessages.isEmpty()) {
            ResponseReceiver.broadcast(SDKGlobal.getContext());
        }
        pendingMessages.add(message);
    }
}
