package com.ixtero.android.binder;

import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.binder.parcel.PacketParcelable;
import com.ixtero.android.binder.parcel.SetForegroundParc;
import com.ixtero.android.binder.parcel.SyncOnlineStatusData;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.service.IxteRoService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main-process client of IxteRoService. It sends commands over a Messenger, receives pushes on its
 * own HandlerThread, and queues messages while the service is unreachable.
 */
public final class LocalAgent {
    private ServiceConnector auxConnection;
    private Object connectLock = new Object();
    private Handler handler;
    private long lastActiveTime = 0;
    private ServiceConnector mainConnection;
    private boolean pendingReconnect = false;
    private List<Message> pendingMessages;
    private Messenger replyMessenger;
    private IBinder serviceBinder;
    private Messenger serviceMessenger;

    class BinderDeathRecipient implements IBinder.DeathRecipient {
        BinderDeathRecipient() {
        }

        public final void binderDied() {
            LocalAgent.this.onBinderDied();
            // Set after the binder is cleared; the next MainConnection connect resets it.
            LocalAgent.this.pendingReconnect = true;
        }
    }

    class AuxConnection extends ServiceConnector {
        AuxConnection(Context context, Intent service, String name) {
            super(context, service, name);
        }

        @Override
        protected final void onDisconnected() {
            LogWrapper.infoLocal("AuxService onServiceDisconnected");
            // The auxiliary service is rebound whenever it drops.
            LocalAgent.this.auxConnection.connect();
        }

        @Override
        protected final void onConnected(IBinder iBinder) {
            // If the aux service connects while the main binder or messenger is missing, the main
            // service is rebound.
            if (LocalAgent.this.serviceBinder == null || LocalAgent.this.serviceMessenger == null) {
                LogWrapper.infoLocal("AuxService onConnected, reconnect IxteRoService...");
                LocalAgent.this.mainConnection.connect();
            }
        }
    }

    private class PushHandler extends Handler {
        PushHandler(Looper looper) {
            super(looper);
        }

        public final void handleMessage(Message message) {
            SyncOnlineStatusData syncOnlineStatusData;
            PacketParcelable packetParcel;
            // Failures are logged, not thrown, so one bad payload does not stop the push thread.
            try {
                switch (message.what) {
                    case 2:
                        SDKGlobal.setAppName(((SetForegroundParc) MessageUtil.getParcelablePayload(message)).getAppName());
                        return;
                    case 14:
                        packetParcel = (PacketParcelable) MessageUtil.getParcelablePayload(message);
                        if (packetParcel != null) {
                            BizDispatcher.getInstance().handlePacket(packetParcel);
                            // Incoming packets and server time updates count as activity and
                            // postpone the monitor's next sync request.
                            LocalAgent.this.lastActiveTime = System.currentTimeMillis();
                            return;
                        }
                        return;
                    case 15:
                        syncOnlineStatusData = (SyncOnlineStatusData) MessageUtil.getSerializablePayload(message);
                        BizDispatcher.getInstance().handleOnlineStatus(syncOnlineStatusData);
                        return;
                    case 16:
                        ArrayList pktParcList = (ArrayList) MessageUtil.getSerializablePayload(message);
                        BizDispatcher.getInstance();
                        BizDispatcher.handlePackets(pktParcList);
                        return;
                    case 17:
                        ArrayList otherClients = (ArrayList) MessageUtil.getSerializablePayload(message);
                        UIBindInfo.setOtherClients(otherClients);
                        com.ixtero.android.observer.EventDispatcher.postEvent(AuthServiceObserver.class.getSimpleName() + "/observeOtherClients", otherClients);
                        return;
                    case 99:
                        long timestamp = ((Long) MessageUtil.getSerializablePayload(message)).longValue();
                        SDKTimeManager.getInstance().updateTime(timestamp);
                        LocalAgent.this.lastActiveTime = System.currentTimeMillis();
                        return;
                    case 100:
                        return;
                    default:
                        super.handleMessage(message);
                        return;
                }
            } catch (Throwable t) {
                LogWrapper.err("LocalAgent", "handle push message error.", t);
            }
        }
    }

    class MainConnection extends ServiceConnector {

        MainConnection(Context context, Intent service, String name) {
            super(context, service, name);
        }

        @Override
        protected final void onConnected(IBinder iBinder) {

            LocalAgent.this.onBinderConnected(iBinder);
            LocalAgent.this.mainConnection.markConnected();

            if (LocalAgent.this.pendingReconnect) {
                LocalAgent.this.pendingReconnect = false;
            }
        }
    }

    // Periodically pings the service and requests a sync after a minute without traffic.
    private class ServiceConnectionMonitor implements Runnable {
        private ServiceConnectionMonitor() {
        }

        public void run() {
            // The first wait gives the initial bind about 5 s before the first heartbeat.
            synchronized (LocalAgent.this.connectLock) {
                try {
                    LocalAgent.this.connectLock.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (true) {
                synchronized (LocalAgent.this.connectLock) {
                    try {
                        LogWrapper.infoLocal("Start ServiceConnectionMonitor");
                        // lastActiveTime starts at 0, so the first pass always requests a sync.
                        // After that, a sync goes out once more than 60000 ms pass without packets
                        // or time updates. Heartbeats go every 5 s regardless.
                        if (System.currentTimeMillis() - LocalAgent.this.lastActiveTime > 60000) {
                            LocalAgent.this.sendSync();
                            LocalAgent.this.lastActiveTime = System.currentTimeMillis();
                        }
                        LocalAgent.this.sendHeartbeat();
                        LocalAgent.this.connectLock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public LocalAgent(Context context) {
        // Outside the main process nothing is created and every field stays null.
        if (UIBindInfo.inMainProcess()) {
            this.pendingMessages = new ArrayList();
            HandlerThread thread = new HandlerThread("LocalAgent");
            thread.start();
            this.handler = new PushHandler(thread.getLooper());
            this.replyMessenger = new Messenger(this.handler);
            this.mainConnection = new MainConnection(context, IxteRoService.newSvcIntent(context), "main_conn");
            this.auxConnection = new AuxConnection(context, IxteRoService.newAuxIntent(context), "aux_conn");
            this.mainConnection.connect();
            this.auxConnection.connect();
            new Thread(new ServiceConnectionMonitor()).start();
            return;
        }
        LogWrapper.infoLocal("LocalAgent only lives in main process");
    }

    final void onBinderConnected(IBinder binder) {
        this.serviceBinder = binder;
        try {
            // Ties binder death to onBinderDied, which clears the messenger so later sends are
            // queued.
            binder.linkToDeath(new BinderDeathRecipient(), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        bindMessenger(true);
    }

    public final void sendLogout() {
        sendMessage(11, null);
    }

    public void sendHeartbeat() {
        sendMessage(100, null);
    }

    public final void sendLogin(LoginInfo info) {
        sendMessage(10, info);
    }

    public final void sendForeground(SetForegroundParc parc) {
        sendMessage(2, parc);
    }

    public final void sendSync() {
        sendMessage(22, null);
    }

    public final void sendPackets(PacketParcelable packetParcelable) {
        // Each split piece is a separate message, so each is retried or queued on its own.
        for (PacketParcelable sub : packetParcelable.split()) {
            sendMessage(13, sub);
        }
    }

    private void sendMessage(int what, Parcelable payload) {
        sendOrQueue(MessageUtil.createMessage(what, payload));
    }

    private void onBinderDied() {
        LogWrapper.infoLocal("!!! Push binder dead !!!");
        this.serviceBinder = null;
        bindMessenger(false);
    }

    // Retries only on oversized transactions (up to 3 times); otherwise queues the message and reconnects.
    private void sendOrQueue(Message message) {
        // On TransactionTooLargeException the same message is resent. After the third failure
        // attempt is 3, the send is skipped and the message is queued. Any other failure, or no
        // messenger, queues it at once and asks the main connection to reconnect.
        int sent = 0;
        int attempt = 0;
        while (true) {
            try {
                if (attempt < 3 && this.serviceMessenger != null) {
                    this.serviceMessenger.send(message);
                    sent = 1;
                }
            } catch (DeadObjectException e) {
                onBinderDied();
            } catch (Exception e2) {
                if (TransactionUtil.shouldRetry(e2)) {
                    attempt++;
                    continue;
                }
                bindMessenger(false);
            }
            if (sent == 0) {
                synchronized (this.pendingMessages) {
                    this.pendingMessages.add(message);
                }
                this.mainConnection.connect();
            }
            return;
        }
    }

    private void flushPendingMessages() {
        List flush = null;
        synchronized (this.pendingMessages) {
            if (this.pendingMessages.size() > 0) {
                // The list is copied and cleared under the lock, then sent outside it. sendOrQueue
                // may add failed messages back to the list, which does not disturb the loop
                // because the copy is iterated.
                flush = new ArrayList(this.pendingMessages);
                this.pendingMessages.clear();
            }
        }
        if (flush != null) {
            Iterator it = flush.iterator();
            while (it.hasNext()) {
                sendOrQueue((Message) it.next());
            }
        }
    }

    private void bindMessenger(boolean bind) {
        Message message;
        if (bind) {
            this.serviceMessenger = new Messenger(this.serviceBinder);
            // The registration message (what 1) carries replyMessenger. It is sent before the
            // queue is flushed, so the reply Messenger is handed over before queued commands are
            // resent.
            message = Message.obtain(null, 1);
            message.replyTo = this.replyMessenger;
            try {
                this.serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            flushPendingMessages();
            return;
        }
        // Unbinding only drops the Messenger; later sends are queued until the next connect.
        this.serviceMessenger = null;
    }
}
