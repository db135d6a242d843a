/*
 * Builds the packet a client sends to announce its own presence after login. Values set through
 * the constructor and setters are gathered into one SparsePropertyData under keys 1 to 8, and that
 * block becomes the whole packet body, so every setter must run before marshel. The device type
 * comes from the global SDK options, or from the defaults when none are set.
 */
package com.ixtero.android.presence.request;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.SDKOptions;

/**
 * 主动发送自己的状态<br>
 */
public class LoginPresenceRequest extends BaseRequest {
    private String account;
    private int presence;
    private String show;
    private String deviceId;
    private long timestamp;
    private String extra;
    private String serverAddress;
    /**
     * Sets the three values marshel writes under keys 1, 2 and 3.
     */
    public LoginPresenceRequest(String account, int presence, String show) {
        super();
        setAccount(account);
        setPresence(presence);
        setShow(show);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtra() {
        return extra;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket specifyPacket = new SendPacket();
        SparsePropertyData props = new SparsePropertyData();
        props.setString(1, account);
        props.setInt(2, presence);
        props.setString(3, show);

        // Falls back to SDKOptions.DEFAULT so that key 4 is written even before any SDK options
        // have been set.
        if (SDKGlobal.getSDKOption() != null){
            props.setInt(4, SDKGlobal.getSDKOption().deviceType);
        }else {
            props.setInt(4, SDKOptions.DEFAULT.deviceType);
        }

        // Keys 5 to 8 are read through the getters and hold null or zero if their setters were
        // never called.
        props.setString(5, getDeviceId());
        props.setLong(6, getTimestamp());
        props.setString(7, getExtra());
        props.setString(8, getServerAddress());
        specifyPacket.put(props);
        return specifyPacket;
    }

    public void setAccount(String account){
        this.account = account;
    }

    public void setPresence(int presence){
        this.presence = presence;
    }

    public void setPriority(int priority) {
    }

    public void setShow(String show){
        this.show = show;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public byte getCid() {
        return 0x0b;
    }

    @Override
    public byte getSid() {
        return 0x02;
    }
}
