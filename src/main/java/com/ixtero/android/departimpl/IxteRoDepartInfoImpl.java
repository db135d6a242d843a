/*
 * Mutable department model that implements IxteRoDepartInfo with plain fields and getters and
 * setters. Instances come from fromProto, which maps a network DepartProto.Depart, or from
 * DepartInfoDao rows. DepartBatchOps.saveAll writes them back to the table. Numeric fields default
 * to 0 and text fields to null until they are set.
 */
package com.ixtero.android.departimpl;

import android.text.TextUtils;

import com.ixtero.android.retrofitnetwork.entity.DepartProto;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;

public class IxteRoDepartInfoImpl implements IxteRoDepartInfo {

    private String id;
    private String pid;
    private String name;
    /**
     * Numeric defaults of 0 stand in when the source gives no value.
     */
    private int type = 0;
    private long priority=0;
    private int count=0;

    private String extension;
    private long updatetime=0;

    /**
     * Priority and update time arrive as strings and are parsed only when non-empty. An empty
     * string leaves them at 0, "42" becomes 42L, and a non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    public static IxteRoDepartInfoImpl fromProto(DepartProto.Depart depart) {
        IxteRoDepartInfoImpl info = new IxteRoDepartInfoImpl();
        info.setId(depart.getId());
        info.setName(depart.getName());
        // The type is set to 0 whatever the proto holds.
        info.setType(0);
        String priority = depart.getPriority();
        if (!TextUtils.isEmpty(priority)) {
            info.setPriority(Long.valueOf(priority));
        }
        info.setPid(depart.getPid());
        info.setCount(depart.getCount());
        // The proto's "up" string feeds updatetime.
        String up = depart.getUp();
        if (!TextUtils.isEmpty(up)) {
            info.setUpdatetime(Long.valueOf(up));
        }
        info.setExtension(depart.getExtension());

        info.setBits(depart.getBits());
        info.setDomain(depart.getDomain());

        return info;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }


    /**
     * Declared after the other accessors, these start at 0 and null. saveAll persists them, and
     * queryDeparts reads them back from columns 8 and 9.
     */
    private long bits;
    private String domain;

    @Override
    public long getBits() {
        return bits;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
