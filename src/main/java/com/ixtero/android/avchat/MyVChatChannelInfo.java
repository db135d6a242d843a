/*
 * Serializable AVChatChannelInfo holding one time tag, set through setTimetagMs and read through
 * getTimetagMs.
 */
package com.ixtero.android.avchat;

import com.ixtero.android.sdk.avchat.model.AVChatChannelInfo;

import java.io.Serializable;

public final class MyVChatChannelInfo implements AVChatChannelInfo, Serializable {
    private long timetag;
    
    @Override
    public final long getTimetagMs() {
        return timetag;
    }
    
    public final void setTimetagMs(long tt) {
        this.timetag = tt;
    }
}
