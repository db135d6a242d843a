/*
 * Mutable key/value record with creation and update timestamps stored as longs. No method links
 * the timestamps to each other or to the value.
 */
package com.ixtero.android.sdk.property.model;

public class IxteRoProperty {
    private String key;
    private String value;
    /**
     * Both timestamps stay 0 until set. This class does not fix their unit.
     */
    private long createTime;
    private long updateTime;


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;

    }

    public void setValue(String value) {
        this.value = value;
    }






}
