/*
 * Builds a request whose ids and target encoding depend on the session type. Team sessions go to
 * service 8, command 23 and write the target through putAsLong; every other type uses service 7,
 * command 6 and writes it as a string. The rest of the body is three longs, the count and the
 * flag, in constructor order.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public final class MessageStatusRequest extends BaseRequest {
    private long timeA;
    private long timeB;
    private long timeC;
    private SessionTypeEnum sessionType;
    private String target;
    /**
     * needReceipt is exposed through getNeedReceipt but is not written to the body.
     */
    private boolean needReceipt;
    private int count;
    private boolean flag;


    public MessageStatusRequest(String target, SessionTypeEnum sessionType, long timeA, long timeB, long timeC, int count, boolean flag, boolean needReceipt) {
        this.target = target;
        this.sessionType = sessionType;
        this.timeA = timeA;
        this.timeB = timeB;
        this.timeC = timeC;
        this.count = count;
        this.flag = flag;
        this.needReceipt = needReceipt;
    }

    public final boolean getNeedReceipt() {
        return this.needReceipt;
    }


    // Team sessions use a different service/command pair
    @Override
    public final byte getCid() {
        return this.sessionType == SessionTypeEnum.Team ? (byte) 23 : (byte) 6;
    }


    @Override
    public final byte getSid() {
        return this.sessionType == SessionTypeEnum.Team ? (byte) 8 : (byte) 7;
    }


    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        if (this.sessionType == SessionTypeEnum.Team) {
            sendPacket.putAsLong(this.target);
        } else {
            sendPacket.put(this.target);
        }
        // timeA, timeB and timeC are written in that order, so only their position tells the
        // receiver which is which.
        sendPacket.putLong(this.timeA);
        sendPacket.putLong(this.timeB);
        sendPacket.putLong(this.timeC);
        sendPacket.putInt(this.count);
        sendPacket.putBool(this.flag);
        return sendPacket;
    }
}
