/*
 * Duty entry that moves between components as a Parcelable and carries a selection flag callers
 * can read and toggle. The Parcel constructor is the only one declared, so instances are built
 * through CREATOR. writeToParcel writes uri, name, fkdomain, createTime, persons and the selection
 * byte, and the constructor reads them back in that same order; adding a field means changing both
 * in step.
 */
package com.teldadex.zhihui.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职务列表实体类
 */
public class DutyModel implements Parcelable {
    private String uri;
    private String name;
    private String fkdomain;
    private String createTime;
    private int persons;
    private boolean isSelect;

    protected DutyModel(Parcel in) {
        this.uri = in.readString();
        this.name = in.readString();
        this.fkdomain = in.readString();
        this.createTime = in.readString();
        this.persons = in.readInt();
        // Non-zero means selected, matching the 1 or 0 byte that writeToParcel emits.
        this.isSelect = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
        dest.writeString(this.name);
        dest.writeString(this.fkdomain);
        dest.writeString(this.createTime);
        dest.writeInt(this.persons);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DutyModel> CREATOR = new Creator<DutyModel>() {
        @Override
        public DutyModel createFromParcel(Parcel in) {
            return new DutyModel(in);
        }

        @Override
        public DutyModel[] newArray(int size) {
            return new DutyModel[size];
        }
    };

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
