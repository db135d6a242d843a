/*
 * Reads a length-prefixed list of property sets, each through PacketUtils.readProperties, then
 * sorts the list in place by the long stored under key 7. It is tagged with both cids "4" and "9"
 * under sid 4, and MsgPropsListSubResponse inherits the same decoding.
 */
package com.ixtero.android.biz.response.sid4;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ResID(cids = {"4", "9"}, sid = 4)
public class MsgPropsListResponse extends Response {
    private List<SparsePropertyData> msgPropsLst;

    public final List<SparsePropertyData> getMsgPropsLst() {
        return this.msgPropsLst;
    }

    @Override // com.ixtero.android.biz.response.Response
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The count read first sizes the ArrayList and bounds the loop; a count of 0 leaves an
        // empty list.
        int count = recvPacket.getLength();
        this.msgPropsLst = new ArrayList(count);
        for (int idx = 0; idx < count; idx++) {
            this.msgPropsLst.add(PacketUtils.readProperties(recvPacket));
        }
        // ascending by the long value stored under key 7
        Collections.sort(this.msgPropsLst, new Comparator<SparsePropertyData>() {
            @Override // java.util.Comparator
            public final int compare(SparsePropertyData left, SparsePropertyData right) {
                // Only the sign of the difference matters: values 100 and 250 give diff -150, so
                // compare returns -1 and the first entry stays ahead.
                long diff = left.getLong(7) - right.getLong(7);
                // Equal keys return 0, and because Collections.sort is stable, such entries keep
                // their wire order.
                return diff == 0L ? 0 : diff > 0L ? 1 : -1;
            }
        });
        return null;
    }
}
