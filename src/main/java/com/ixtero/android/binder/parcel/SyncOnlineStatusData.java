/*
 * Bundles a status code, a kicked client type and login info into one value that can be serialized
 * whole, with each field set once by the constructor.
 */
package com.ixtero.android.binder.parcel;

import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.LoginInfo;

import java.io.Serializable;

/**
 * Immutable holder; Java serialization also needs StatusCode and LoginInfo to be serializable.
 */
public final class SyncOnlineStatusData implements Serializable {
    public final int kickedClientType;
    public final StatusCode statusCode;
    public final LoginInfo loginInfo;

    /**
     * Arguments come in a different order from the fields: the int kickedClientType is the second
     * argument.
     */
    public SyncOnlineStatusData(StatusCode statusCode, int kickedClientType, LoginInfo loginInfo) {
        this.statusCode = statusCode;
        this.kickedClientType = kickedClientType;
        this.loginInfo = loginInfo;
    }
}
