/*
 * Decodes an incoming call notice and turns its push settings into an AVChatNotifyOption.
 * unmarshel reads the body in wire order only when isSuccess() holds; otherwise every field keeps
 * its default of zero or null. The push settings stay a raw property map until newNotifyOption
 * converts keys 1 to 7 into option fields, the same keys AVCallRequset writes. Each call to
 * newNotifyOption builds a fresh option.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.net.data.StringLongMapData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.Map;

@ResID(cids = {"2"}, sid = 9)
public class AVCallNotifyRes extends Response {
    private String account;
    private Map<String, Long> accountUidMap;
    private long chatId;
    private byte chatType;
    private String extraInfo;
    private SparsePropertyData notifyAttributes;
    private long peerUid;
    private String sessionToken;
    private long timeTag;

    public final String getAccount() {
        return this.account;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final byte getChatType() {
        return this.chatType;
    }

    public final long getPeerUid() {
        return this.peerUid;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final Map<String, Long> getAccountUidMap() {
        return this.accountUidMap;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final AVChatNotifyOption newNotifyOption() {
        AVChatNotifyOption op = new AVChatNotifyOption();
        // A flag value that does not parse as an int, or a null string, throws
        // NumberFormatException. The catch swallows it and returns the option with only the keys
        // handled before the failure, so a bad key 1 leaves every field at its default.
        try {
            // With no property map, as after unmarshel skips a failed response, the option keeps
            // all its defaults.
            if (this.notifyAttributes != null) {
                // Flags at keys 1 to 3 are read as strings and become true only when they parse to
                // exactly 1; "0" or "2" gives false.
                if (this.notifyAttributes.containsKey(1)) {
                    boolean inuse;
                    String value = this.notifyAttributes.getString(1);
                    if (Integer.parseInt(value) == 1) {
                        inuse = true;
                    } else {
                        inuse = false;
                    }
                    op.apnsInuse = inuse;
                }
                if (this.notifyAttributes.containsKey(2)) {
                    boolean badge;
                    String value = this.notifyAttributes.getString(2);
                    if (Integer.parseInt(value) == 1) {
                        badge = true;
                    } else {
                        badge = false;
                    }
                    op.apnsBadge = badge;
                }
                if (this.notifyAttributes.containsKey(3)) {
                    boolean withPrefix;
                    String value = this.notifyAttributes.getString(3);
                    if (Integer.parseInt(value) == 1) {
                        withPrefix = true;
                    } else {
                        withPrefix = false;
                    }
                    op.apnsWithPrefix = withPrefix;
                }
                if (this.notifyAttributes.containsKey(5)) {
                    op.extendMessage = this.notifyAttributes.getString(5);
                }
                if (this.notifyAttributes.containsKey(4)) {
                    op.apnsContent = this.notifyAttributes.getString(4);
                }
                if (this.notifyAttributes.containsKey(6)) {
                    op.apnsPayload = this.notifyAttributes.getString(6);
                }
                if (this.notifyAttributes.containsKey(7)) {
                    op.pushSound = this.notifyAttributes.getString(7);
                }
            }
        } catch (Exception e) {
        }
        return op;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        if (isSuccess()) {
            // Reads consume bytes in sequence, so moving any one shifts every field after it.
            this.timeTag = packet.getLong();
            this.chatType = packet.getByte();
            this.chatId = packet.getLong();
            this.account = packet.getUtf8("utf-8");
            this.peerUid = packet.getLong();
            // three lists that are read and skipped
            PacketUtils.readStringList(packet);
            PacketUtils.readStringList(packet);
            PacketUtils.readStringList(packet);
            // The account-to-uid map is decoded into a StringLongMapData, and only its longMap is
            // kept.
            StringLongMapData data = new StringLongMapData();
            packet.decodeTo(data);
            this.accountUidMap = data.longMap;
            this.sessionToken = packet.getUtf8("utf-8");
            // A string between the session token and the notify attributes is read and dropped to
            // keep the read position right.
            packet.getUtf8("utf-8");
            // A fresh map is built on each call, so a second unmarshel replaces the attributes
            // rather than merging them.
            this.notifyAttributes = new SparsePropertyData();
            packet.decodeTo(this.notifyAttributes);
            this.extraInfo = packet.getUtf8("utf-8");
        }
        return null;
    }
}
