/*
 * Reads key/value string pairs grouped under counts and flattens all groups, in wire order, into
 * propertyLst.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.sdk.util.Entry;

import java.util.ArrayList;

@ResID(cids = "22", sid = 13)
public class RoomFetchQueueRes extends Response {

    private ArrayList<Entry<String, String>> propertyLst;

    public final ArrayList<Entry<String, String>> getPropertyLst() {
        return this.propertyLst;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket packet) {
        int groupCount = packet.getLength();
        // The list is sized by the group count only, so it grows as needed: groups of 3 and 1
        // entries still yield 4 pairs.
        this.propertyLst = new ArrayList<>(groupCount);
        for (int group = 0; group < groupCount; group++) {
            int entryCount = packet.getLength();
            for (int entry = 0; entry < entryCount; entry++) {
                // Java evaluates arguments left to right, so the first string read is the key and
                // the second is the value.
                this.propertyLst.add(new Entry<>(packet.getUtf8("utf-8"), packet.getUtf8("utf-8")));
            }
        }
        return null;
    }
}
