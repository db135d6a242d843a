package com.ixtero.android.core.reconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.binder.parcel.SetForegroundParc;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.util.DeviceInfoUtil;

/**
 * Brings the connection back after it drops: while started, a disconnected status schedules a
 * reconnect with growing delays, a network that comes back or an app that comes to the foreground
 * reconnects at once, and a lost network is reported.
 */
public final class NetReconnector {
    public interface NetReconnectCallback {
        void onNetworkUnavailable();

        /**
         * Returns false when no attempt was made (login pending or done).
         */
        boolean reconnect();
    }

    // Delays in ms for the 1st, 2nd, ... attempt; the last one repeats.
    private static final int[] DELAYS = {2000, 4000, 8000, 16000, 32000, 60000};

    private final NetReconnectCallback callback;
    private Context context;
    private Handler handler;
    private boolean started;
    private int attempts;
    private StatusCode status = StatusCode.UNLOGIN;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (DeviceInfoUtil.isNetworkConnected(context)) {
                LogWrapper.infoCore("net reconnect, attempt " + attempts);
                callback.reconnect();
            } else {
                callback.onNetworkUnavailable();
            }
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registering tells nothing new.
            if (isInitialStickyBroadcast()) {
                return;
            }
            if (DeviceInfoUtil.isNetworkConnected(context)) {
                reconnectNow();
            } else {
                LogWrapper.infoCore("network lost");
                callback.onNetworkUnavailable();
            }
        }
    };

    public NetReconnector(NetReconnectCallback callback) {
        this.callback = callback;
    }

    /**
     * Called on every connect; only the first call after stop() registers the network watch.
     */
    public final synchronized void start(Context context) {
        if (this.started) {
            return;
        }
        this.context = context.getApplicationContext();
        this.handler = new Handler(this.context.getMainLooper());
        this.attempts = 0;
        this.started = true;
        this.context.registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public final synchronized void stop() {
        if (!this.started) {
            return;
        }
        this.started = false;
        this.handler.removeCallbacks(this.reconnectTask);
        this.context.unregisterReceiver(this.networkReceiver);
    }

    public final synchronized void onStatusChanged(StatusCode statusCode) {
        this.status = statusCode;
        if (!this.started) {
            return;
        }
        this.handler.removeCallbacks(this.reconnectTask);
        if (statusCode == StatusCode.LOGINED) {
            this.attempts = 0;
        } else if (statusCode == StatusCode.UNLOGIN || statusCode == StatusCode.NET_BROKEN) {
            int delay = DELAYS[Math.min(this.attempts, DELAYS.length - 1)];
            this.attempts++;
            this.handler.postDelayed(this.reconnectTask, delay);
        }
    }

    /**
     * Coming to the foreground retries a dropped connection at once instead of waiting out the
     * current delay.
     */
    public final void setForeground(SetForegroundParc parc) {
        if (parc.isForeground()) {
            reconnectNow();
        }
    }

    private synchronized void reconnectNow() {
        if (this.started && (this.status == StatusCode.UNLOGIN || this.status == StatusCode.NET_BROKEN)) {
            this.attempts = 0;
            this.handler.removeCallbacks(this.reconnectTask);
            this.handler.post(this.reconnectTask);
        }
    }
}
