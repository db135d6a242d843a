/*
 * Decodes channel details for cid 7 under sid 9: a time tag long, the channel name, then the chat
 * id long. The getters return zero or null until unmarshel has filled them.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;

@ResID(cids = {"7"}, sid = 9)
public class AVChannelInfoRes extends Response {
    private long chatId;
    private String channelName;
    private long timeTag;

    public final String getChannelName() {
        return this.channelName;
    }

    public final long getTimeTag() {
        return this.timeTag;
    }

    public final long getChatId() {
        return this.chatId;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.timeTag = packet.getLong();
        this.channelName = packet.getUtf8("utf-8");
        this.chatId = packet.getLong();
        return null;
    }
}
