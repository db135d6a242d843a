/*
 * Singleton that logs each phone state change and forwards a state to MyAVChatManager;
 * onCallStateChanged sends IDLE for any cause string.
 */
package com.ixtero.android.avchat;

import android.util.Log;

/**
 * 电话状态变化时通知 AVChat 管理器
 */
public final class PhoneCall {

    public enum ECallState {
        IDLE, // 空闲
        INCOMING_CALL, // 来电
        DIALING_OUT, // 呼出
        DIALING_IN,
    }

    /** log tag */
    private final String logTag = "AVChatManager";

    private int callState = ECallState.IDLE.ordinal();

    /**
     * The holder class is initialized on the first get() call, which creates one shared instance
     * lazily.
     */
    private static class InstanceHolder {
        private static final PhoneCall instance = new PhoneCall();
    }

    public PhoneCall() {
    }

    public static PhoneCall get() {
        return InstanceHolder.instance;
    }

    public final void onCallStateChanged(String cause) {
        Log.i(logTag, "onCallStateChanged, now state =" + cause);
        ECallState state = ECallState.IDLE;
        MyAVChatManager.get().notifyCallStateChanged(state);
    }
}
