/*
 * Turns an IMMessageImpl into a message-send request on service 7, command 13. The constructor
 * reads the message's fields once into a sparse property set keyed by small integers, so later
 * edits to the message do not reach the body; marshel only writes that set.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public final class IMMessageRequest extends BaseRequest {
    IMMessageImpl message;
    SparsePropertyData props;

    public IMMessageRequest(IMMessageImpl msg) {
        this.message = msg;
        this.props = new SparsePropertyData();
        this.props.setLong(0, msg.getTime());
        // The session type maps to tag 1: P2P gives 7, Team 8, ServiceOnline 9; any other type
        // leaves tag 1 unset.
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            this.props.setInt(1, 7);
        } else if (msg.getSessionType() == SessionTypeEnum.Team) {
            this.props.setInt(1, 8);
        } else if (msg.getSessionType() == SessionTypeEnum.ServiceOnline) {
            this.props.setInt(1, 9);
        }
        this.props.setString(2, msg.getSessionId());
        this.props.setString(3, msg.getFromAccount());
        this.props.setString(4, msg.getContent());
        this.props.setInt(5, msg.getMsgtype());
        this.props.setLong(11, msg.getServerid());
        this.props.setString(10, msg.getUuid());
        // This call builds the cached packet head from getSid and getCid and stores the session id
        // in it as well as in tag 2.
        getPacketHead().setField(msg.getSessionId());
    }

    public final IMMessageImpl getMessage() {
        return this.message;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(this.props);
        return sendPacket;
    }

    @Override
    public final byte getCid() {
        return (byte) 13;
    }

    @Override
    public final byte getSid() {
        return (byte) 7;
    }
}
