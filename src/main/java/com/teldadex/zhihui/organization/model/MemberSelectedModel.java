/*
 * Carries a selected contact's name, account and duty, and can be passed both as a Parcelable and
 * as a Serializable. Parceling writes and reads the three strings in one fixed order.
 */
package com.teldadex.zhihui.organization.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * 已经选择的联系人
 */

public class MemberSelectedModel implements Parcelable,Serializable {
    private String name;
    private String account;
    private String duty;
    /**
     * This field has no accessor here and is not written to the parcel, so an object rebuilt from
     * a parcel has it null.
     */
    private Map<String, Object> extensionMap;

    public MemberSelectedModel() {}

    public String getAccount() {
        return account;
    }

    public String getDuty() {
        return duty;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, account, duty must match the read order in the Parcel constructor;
        // swapping either order would put values into the wrong fields.
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(duty);
    }

    protected MemberSelectedModel(Parcel in) {
        this.name = in.readString();
        this.account = in.readString();
        this.duty = in.readString();
    }

    public static final Creator<MemberSelectedModel> CREATOR = new Creator<MemberSelectedModel>() {
        @Override
        public MemberSelectedModel createFromParcel(Parcel source) {
            return new MemberSelectedModel(source);
        }

        @Override
        public MemberSelectedModel[] newArray(int size) {
            return new MemberSelectedModel[size];
        }
    };
}
