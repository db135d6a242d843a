/*
 * Wraps one bindService binding held on the application context. connect() binds with
 * BIND_AUTO_CREATE unless the connected flag is set, and onServiceConnected passes the binder to
 * the subclass. A disconnect clears the flag and calls the optional onDisconnected hook, so the
 * next connect binds again.
 */
package com.ixtero.android.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixtero.android.log.LogWrapper;

/**
 * Binds one service and reports its binder. connect() asks for the binding again until the
 * subclass marks the connection as made; a lost service clears that mark.
 */
public abstract class ServiceConnector implements ServiceConnection {
    private final Context context;
    private final Intent service;
    private final String name;
    /**
     * Volatile because connect can run on a thread other than the one that sets or clears the
     * flag.
     */
    private volatile boolean connected;

    protected ServiceConnector(Context context, Intent service, String name) {
        // Keeping the application context means the binding does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.service = service;
        this.name = name;
    }

    public final void connect() {
        // Only markConnected sets the flag. Until a subclass calls it, every connect issues
        // another bindService, even after onServiceConnected has fired.
        if (this.connected) {
            return;
        }
        LogWrapper.infoLocal(this.name + " bind service");
        this.context.bindService(this.service, this, Context.BIND_AUTO_CREATE);
    }

    public final void markConnected() {
        this.connected = true;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogWrapper.infoLocal(this.name + " onServiceConnected");
        onConnected(iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        LogWrapper.infoLocal(this.name + " onServiceDisconnected");
        this.connected = false;
        onDisconnected();
    }

    protected abstract void onConnected(IBinder iBinder);

    protected void onDisconnected() {
    }
}
