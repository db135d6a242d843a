/*
 * Department node that can travel between Android components as a Parcelable and nests through its
 * child list to form a tree. Equality and hashing use only uri, so nodes with the same uri but
 * different names or children count as equal in sets and maps. The parcel layout is name, uri,
 * child list, then one selection byte, and the Parcel constructor must read back in exactly that
 * order.
 */
package com.teldadex.zhihui.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 部门实体类
 */
public class DepartModel implements Parcelable {
    private String uri;
    private String name;
    private List<DepartModel> child;
    private boolean isSelect;

    public DepartModel() {

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a plain
        // DepartModel.
        if (o == null || DepartModel.class != o.getClass()) return false;
        DepartModel that = (DepartModel) o;
        return Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri);
    }

    @Override
    public String toString() {
        return "DepartModel{" + "name='" + name + '\'' + ", uri='" + uri + '\'' + ", child=" + child + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.uri);
        // writeTypedList calls writeToParcel on each child, so the whole subtree below this node
        // is written recursively.
        dest.writeTypedList(this.child);
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
    }

    protected DepartModel(Parcel in) {
        this.name = in.readString();
        this.uri = in.readString();
        // Rebuilds the children through CREATOR, recursing down the tree; a list written as null
        // reads back as null, which getChild later replaces.
        this.child = in.createTypedArrayList(DepartModel.CREATOR);
        // Any non-zero byte reads back as selected; writeToParcel only ever writes 1 or 0.
        this.isSelect = in.readByte() == 0 ? false : true;
    }

    public static final Creator<DepartModel> CREATOR = new Creator<DepartModel>() {
        @Override
        public DepartModel createFromParcel(Parcel source) {
            return new DepartModel(source);
        }

        @Override
        public DepartModel[] newArray(int size) {
            return new DepartModel[size];
        }
    };

    public List<DepartModel> getChild() {
        // Lazily creates an empty list so callers can add children without a null check; the
        // returned list is the stored field, so changes to it change this node.
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
