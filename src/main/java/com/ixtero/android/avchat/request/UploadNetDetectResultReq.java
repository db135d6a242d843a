/*
 * Sends a network detection result as one string under cid 13 and sid 6. NetDetectInfoRes decodes
 * a message under the same sid 6, with cid 12.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.biz.request.BaseRequest;
import com.ixtero.android.protocol.packet.SendPacket;

public final class UploadNetDetectResultReq extends BaseRequest {
    private String netResultJson;

    public UploadNetDetectResultReq(String netResultJson) {
        this.netResultJson = netResultJson;
    }

    @Override
    public final SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(this.netResultJson);
        return packet;
    }

    @Override
    public final byte getCid() {
        return (byte) 13;
    }

    @Override
    public final byte getSid() {
        return (byte) 6;
    }
}
