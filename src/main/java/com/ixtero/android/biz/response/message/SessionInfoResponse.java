/*
 * Decodes the reply under sid 7, cid "116" into an int session type, a UTF-8 text and a long time,
 * read in that fixed order.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

@ResID(sid = 7, cids = { "116" })
public class SessionInfoResponse extends Response {
    private int sessionType;
    private String text;
    private long time;

    public final String getText() {
        return this.text;
    }

    // Stores the raw int and converts it through SessionTypeEnum.typeOfValue on each call.
    public final SessionTypeEnum getSessionType() {
        return SessionTypeEnum.typeOfValue(this.sessionType);
    }

    public final long getTime() {
        return this.time;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.sessionType = packet.getInt();
        this.text = packet.getUtf8("utf-8");
        this.time = packet.getLong();
        return null;
    }
}
