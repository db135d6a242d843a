/*
 * Decodes a reply (sid 15, cid 1) as one property map and keeps the string under key 2 as the file
 * name. SensitiveWordsResHandler then treats that name as a download URL.
 */
package com.ixtero.android.protocol.response;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;

@ResID(cids = {"1"}, sid = 15)
public class FileNameResponse extends Response {
    private String fileName;
    private SparsePropertyData props;

    public String getFileName() {
        return this.fileName;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket in) {
        this.props = PacketUtils.readProperties(in);
        this.fileName = this.props.getString(2);
        return null;
    }
}
