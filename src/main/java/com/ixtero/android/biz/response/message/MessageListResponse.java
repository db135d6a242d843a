/*
 * Decodes the reply under sid 4, cid "12" into a list of ContactTimeTag values followed by a
 * timestamp. Each entry arrives as a property record, and only two of its keys are copied into the
 * tag.
 */
package com.ixtero.android.biz.response.message;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.message.ContactTimeTag;

import java.util.ArrayList;
import java.util.List;

@ResID(sid = 4, cids = { "12" })
public class MessageListResponse extends Response {
    private List<ContactTimeTag> messages;
    private long timestamp;

    public final List<ContactTimeTag> getMessages() {
        return this.messages;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final RecvPacket unmarshel(RecvPacket packet) {
        int len = packet.getLength();
        this.messages = new ArrayList();
        for (int i = 0; i < len; i++) {
            SparsePropertyData item = PacketUtils.readProperties(packet);
            // Key 2 gives the contact string and key 7 the long passed as the third constructor
            // argument; the second argument is fixed at 0.
            String contactId = item.getString(2);
            long tag = item.getLong(7);
            ContactTimeTag contactTag = new ContactTimeTag(contactId, 0L, tag);
            this.messages.add(contactTag);
        }
        // Read after the loop, since the timestamp follows the last record.
        this.timestamp = packet.getLong();
        return null;
    }
}
