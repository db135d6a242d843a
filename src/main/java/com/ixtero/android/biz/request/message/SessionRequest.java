/*
 * Session request on service 7, command 16 whose body is written as raw fields rather than a
 * property set: session type value, session id, time and result, in that order. The result is 0
 * unless setResult is called before marshel.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public final class SessionRequest extends BaseRequest {
    private SessionTypeEnum sessionType;
    private String sessionId;
    private long time;
    /**
     * result is the only field that can be set after construction.
     */
    private int result;


    public SessionRequest(SessionTypeEnum sessionType, String sessionId, long time) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.time = time;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public final byte getCid() {
        return (byte) 16;
    }

    @Override
    public final byte getSid() {
        return (byte) 7;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        // A null sessionType throws here, since getValue is called on it when marshel runs.
        sendPacket.putInt(this.sessionType.getValue());
        sendPacket.put(this.sessionId);
        sendPacket.putLong(this.time);
        sendPacket.putInt(this.result);
        return sendPacket;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
