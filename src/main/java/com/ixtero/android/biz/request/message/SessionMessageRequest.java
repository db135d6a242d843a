/*
 * Session-level request on service 7, command 10. The constructor keeps only the session type's
 * integer value, so a null type throws there rather than at marshel. marshel packs target id,
 * type, extra and the current account into tags 1 to 4.
 */
package com.ixtero.android.biz.request.message;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

public final class SessionMessageRequest extends BaseRequest {
    private int sessionType;

    private String extra;

    private String targetId;

    public SessionMessageRequest(String targetId, SessionTypeEnum sessionType, String extra) {
        this.targetId = targetId;
        this.sessionType = sessionType.getValue();
        this.extra = extra;
    }

    @Override
    public final byte getCid() {
        return (byte) 10;
    }

    @Override
    public final byte getSid() {
        return (byte) 7;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        SparsePropertyData sparsePropertyData = new SparsePropertyData();
        sparsePropertyData.setString(1, this.targetId);
        sparsePropertyData.setInt(2, this.sessionType);
        sparsePropertyData.setString(3, this.extra);
        // The account comes from SDKGlobal when marshel runs, not when the request is built.
        sparsePropertyData.setString(4, SDKGlobal.currAccount());
        sendPacket.put(sparsePropertyData);
        return sendPacket;
    }
}
