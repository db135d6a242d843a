/*
 * Decodes the reply under sid 6, cid "5", whose body is one UTF-8 string.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(sid = 6, cids = { "5" })
public class TextResponse extends Response {
    // Package-private, and null until unmarshel runs.
    String text;

    public final String getText() {
        return this.text;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        this.text = packet.getUtf8("utf-8");
        return null;
    }
}
