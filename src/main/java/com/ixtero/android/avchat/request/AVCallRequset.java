/*
 * Encodes a call invitation: the call type byte, the account list, two empty strings and, when a
 * notify option is given, a sparse property map of push settings. The abort flag sits beside the
 * request for callers to set and test. marshel never reads it, so aborting does not change the
 * bytes sent. The cid 1 and sid 9 pair is the one AVSessionSyncRes declares in its @ResID.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

public final class AVCallRequset extends BaseRequest {
    private AVChatNotifyOption notifyOption = null;
    private byte callType;
    private List<String> accounts;
    /**
     * Starts false; only setAbort turns it on, and nothing here resets it.
     */
    private boolean abort = false;

    public AVCallRequset(List<String> accounts, byte callType, AVChatNotifyOption option) {
        this.accounts = accounts;
        this.callType = callType;
        this.notifyOption = option;
    }

    public final List<String> getAccountLst() {
        return this.accounts;
    }

    public final byte getCalltype() {
        return this.callType;
    }

    public final boolean isAbort() {
        return this.abort;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.putByte(this.callType);
        PacketUtils.writeCollection(packet, this.accounts);
        packet.put("");
        packet.put("");
        // With a null option nothing follows the two empty strings.
        if (this.notifyOption != null) {
            SparsePropertyData properties = new SparsePropertyData();
            // badgeFlag starts at 1 and drops to 0 when apnsBadge is false, so key 2 carries 1 or
            // 0 just like keys 1 and 3; for example apnsBadge=false writes 0 under key 2.
            int badgeFlag = 1;
            properties.setInt(1, this.notifyOption.apnsInuse ? 1 : 0);
            int badgeKey = 2;
            if (!this.notifyOption.apnsBadge) {
                badgeFlag = 0;
            }
            properties.setInt(badgeKey, badgeFlag);
            properties.setInt(3, this.notifyOption.apnsWithPrefix ? 1 : 0);
            // Keys 1 to 7 are the same numbers AVCallNotifyRes.newNotifyOption reads back into the
            // matching option fields.
            properties.setString(4, this.notifyOption.apnsContent);
            properties.setString(5, this.notifyOption.extendMessage);
            properties.setString(6, this.notifyOption.apnsPayload);
            properties.setString(7, this.notifyOption.pushSound);
            packet.put(properties);
        }
        return packet;
    }

    public final void setAbort() {
        this.abort = true;
    }

    @Override
    public final byte getCid() {
        return (byte) 1;
    }

    @Override
    public final byte getSid() {
        return (byte) 9;
    }
}
