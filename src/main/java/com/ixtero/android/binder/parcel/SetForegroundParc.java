/*
 * Carries either a foreground flag or an app name through a Parcel; each public constructor sets
 * only one, leaving the other at 0 or null.
 */
package com.ixtero.android.binder.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class SetForegroundParc implements Parcelable, Serializable {
    public static final Creator<SetForegroundParc> CREATOR = new Creator<SetForegroundParc>() {
        @Override
        public final SetForegroundParc createFromParcel(Parcel source) {
            return new SetForegroundParc(source);
        }

        @Override
        public final SetForegroundParc[] newArray(int size) {
            return new SetForegroundParc[size];
        }
    };
    private String appName;
    private byte foreground;

    public SetForegroundParc(boolean isForeground) {
        this.foreground = (byte) (isForeground ? 1 : 0);
    }

    public SetForegroundParc(String appName) {
        this.appName = appName;
    }

    /**
     * Reads in the same order writeToParcel writes: the flag byte, then the name.
     */
    protected SetForegroundParc(Parcel in) {
        this.foreground = in.readByte();
        this.appName = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.foreground);
        dest.writeString(this.appName);
    }

    public final String getAppName() {
        return this.appName;
    }

    /**
     * Any byte other than 1 reads as not in the foreground.
     */
    public final boolean isForeground() {
        return this.foreground == (byte) 1;
    }
}
