/*
 * Serializable wrapper for the keep-calling notify strings; isValid is true only for a non-null,
 * non-empty list.
 */
package com.ixtero.android.avchat;

import java.io.Serializable;
import java.util.List;

public final class KeepCallingNotifyInfo implements Serializable {
    private List<String> keepCallingNotifyData;
    
    public KeepCallingNotifyInfo(List<String> keepCallingNotifyData) {
        this.keepCallingNotifyData = keepCallingNotifyData;
    }
    
    public final List<String> getKeepCallingNotifyData() {
        return keepCallingNotifyData;
    }
    
    public final boolean isValid() {
        if( keepCallingNotifyData == null || keepCallingNotifyData.size() <= 0 )
            return false;
        
        return true;
    }
}
